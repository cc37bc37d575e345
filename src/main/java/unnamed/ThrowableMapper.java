/*
 * Adapts three-argument calls to QueueWorker.handleThrowable, passing the stored request and
 * worker along with null. The first argument is cast to Throwable and the third to
 * CoroutineContext, so arguments of other types throw ClassCastException.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ThrowableMapper implements Function3 {

    public final Object request;

    public final QueueWorker worker;

    public ThrowableMapper(Object request, QueueWorker worker, ContinuationStub continuationStub) {
        this.request = request;
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object throwable, Object value, Object context) {
        return QueueWorker.handleThrowable(this.request, this.worker, null, (Throwable) throwable, value, (CoroutineContext) context);
    }
}
