/*
 * Last resort for a coroutine exception no handler in the context took: the current thread's
 * uncaught-exception handler gets it.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class FallbackExceptionHandler {
    public static void handle(CoroutineContext context, Throwable exception) {
        Thread current = Thread.currentThread();
        current.getUncaughtExceptionHandler().uncaughtException(current, exception);
    }
}
