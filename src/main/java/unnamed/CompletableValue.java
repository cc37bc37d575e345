/*
 * A value that is completed once, from outside, with a value or an exception, and can be awaited.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface CompletableValue extends CoroutineJob {
    /** Suspend-style: returns the value, or the suspension marker and resumes the continuation later. */
    Object await(Continuation continuation);

    boolean complete(Object value);

    boolean completeExceptionally(Throwable e);

    /** The value once completed; throws the exception it failed with, or if it is not completed yet. */
    Object getCompleted();
}
