/*
 * Fades the Tapjoy close button to full opacity over 500 ms, then hands completion to a
 * CloseButtonAnimatorListener that receives this task.
 */
package unnamed;

import com.tapjoy.TJCloseButton;

public final class CloseButtonFadeIn implements Runnable {
    public final TJCloseButton button;

    public CloseButtonFadeIn(TJCloseButton button) {
        this.button = button;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.button.animate().alpha(1.0f).setDuration(500L).setListener(new CloseButtonAnimatorListener(this));
    }
}
