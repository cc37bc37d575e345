/*
 * A completion handler that receives the cause a job ended with (null when it completed normally).
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ErrorSubscriber implements Function1<Throwable, Unit> {
    public abstract boolean isCancellable();

    public abstract void onError(Throwable throwable);

    @Override
    public Unit invoke(Throwable cause) {
        onError(cause);
        return Unit.INSTANCE;
    }
}
