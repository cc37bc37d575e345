/*
 * Runnable that detaches the owner's view from its parent and records the outcome as flags on the
 * owner. When a view is present, the task's key and any pendingKey are set true, pendingKey is
 * cleared and owner.view is nulled, so a later run takes the other branch and sets the key false.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewRemovalTask implements Runnable {
    public final ViewOwner owner;
    public final String key;

    public ViewRemovalTask(ViewOwner owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.owner.view != null) {
            if (this.key != null) {
                this.owner.setFlag(this.key, true);
            }
            if (this.owner.pendingKey != null) {
                this.owner.setFlag(this.owner.pendingKey, true);
                this.owner.pendingKey = null;
            }
            ((ViewGroup) this.owner.view.getParent()).removeView(this.owner.view);
            this.owner.view = null;
        } else if (this.key != null) {
            this.owner.setFlag(this.key, false);
        }
    }
}
