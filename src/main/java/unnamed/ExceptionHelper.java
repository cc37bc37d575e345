/*
 * Resumes a continuation with a failure.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/**
 * Wraps the exception in a failure result, so the resumed code receives it as thrown.
 */
public abstract class ExceptionHelper {
    public static void resumeWithException(Continuation continuation, Throwable exception) {
        continuation.resumeWith(ResultKt.createFailure(exception));
    }
}
