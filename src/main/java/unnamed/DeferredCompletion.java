/*
 * Provides a completable value backed by a job. complete and completeExceptionally each try to
 * finish the job once, with either a plain value or a FailedResult wrapping the throwable. await
 * then waits for that outcome through the JobSupport machinery, and the constructor registers the job
 * under the given parent.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DeferredCompletion extends JobSupport implements CompletableValue {
    public DeferredCompletion(CoroutineJob parent) {
        super(true);
        attachParent(parent);
    }

    @Override
    public Object await(Continuation callback) {
        Object result = awaitInternal(callback);
        CoroutineUtils2.getCoroutineSuspended();
        return result;
    }

    @Override
    public boolean completesOnCancel() {
        return true;
    }

    @Override
    public boolean completeExceptionally(Throwable e) {
        return tryComplete(new FailedResult(e, false, 2, null));
    }

    @Override
    public boolean complete(Object value) {
        return tryComplete(value);
    }

    @Override
    public Object getCompleted() {
        return getCompletedValue();
    }
}
