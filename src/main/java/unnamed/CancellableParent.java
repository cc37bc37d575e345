/*
 * A completion handler installed on a job: it keeps the job it watches and is told, through
 * onCancelled, the cause the job ended or was cancelled with. isCancellable says whether it wants
 * to hear already when cancelling starts.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CancellableParent implements Function1<Throwable, Unit> {
    public CoroutineJob job;

    public final CoroutineJob getJob() {
        return job;
    }

    public abstract boolean isCancellable();

    public abstract void onCancelled(Throwable cause);

    @Override
    public Unit invoke(Throwable cause) {
        onCancelled(cause);
        return Unit.INSTANCE;
    }
}
