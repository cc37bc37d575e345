/*
 * A worker that takes queued requests; handleThrowable records the failure of a request with the
 * value and context it failed in.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public class QueueWorker {
    public Object failedRequest;
    public Throwable failure;
    public Object failedValue;
    public CoroutineContext failureContext;

    public static Object handleThrowable(Object request, QueueWorker worker, Object unused, Throwable throwable,
                                         Object value, CoroutineContext context) {
        worker.failedRequest = request;
        worker.failure = throwable;
        worker.failedValue = value;
        worker.failureContext = context;
        return Unit.INSTANCE;
    }
}
