/*
 * Static forwarders: resumeWithException delegates to ExceptionHelper and resumeWith to
 * ValueHelper, returning that helper's result unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class CoroutineUtils {

    public static final void resumeWithException(Continuation exceptionContinuation, Throwable throwable) {
        ExceptionHelper.resumeWithException(exceptionContinuation, throwable);
    }

    public static final Object resumeWith(ValueContinuation exceptionContinuation, Object resultObject) {
        return ValueHelper.resumeWith(exceptionContinuation, resultObject);
    }

}
