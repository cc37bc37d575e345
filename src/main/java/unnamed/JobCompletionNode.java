/*
 * A completion handler whose cancel runs when the job it is installed on is cancelled or ends.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class JobCompletionNode implements Function1<Throwable, Unit> {
    public abstract boolean isCancellable();

    public abstract void cancel(Throwable cause);

    @Override
    public Unit invoke(Throwable cause) {
        cancel(cause);
        return Unit.INSTANCE;
    }
}
