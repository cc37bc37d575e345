/*
 * Sends an uncaught coroutine exception to the handler stored in the context under
 * ContextExceptionHandler.KEY. When the context has no such handler, the exception goes to
 * FallbackExceptionHandler instead.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.ExceptionsKt;
import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class CoroutineExceptions {
    public static final void dispatchException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = (CoroutineExceptionHandler) context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable e) {
            // If the context handler itself throws, both failures go to the fallback together.
            FallbackExceptionHandler.handle(context, combineExceptions(exception, e));
            return;
        }
        FallbackExceptionHandler.handle(context, exception);
    }

    public static final Throwable combineExceptions(Throwable exception, Throwable other) {
        // The same object is returned as is, so nothing is wrapped or added to itself as
        // suppressed.
        if (exception == other) {
            return exception;
        }
        // The handler's failure becomes the cause, and the original exception is added as
        // suppressed.
        RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", other);
        ExceptionsKt.addSuppressed(combined, exception);
        return combined;
    }
}
