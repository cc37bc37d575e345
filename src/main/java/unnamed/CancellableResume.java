/*
 * Cancellation hook that, when its job is cancelled, asks the continuation for the cancellation
 * cause for that job and hands it back through onParentCancelled.
 */
package unnamed;

public final class CancellableResume extends CancellableParent {
    public final EventHandler continuation;

    public CancellableResume(EventHandler continuation) {
        this.continuation = continuation;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void onCancelled(Throwable cause) {
        continuation.onParentCancelled(continuation.getCancellationCause(getJob()));
    }
}
