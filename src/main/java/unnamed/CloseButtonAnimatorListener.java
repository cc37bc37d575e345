/*
 * When the close button has faded in, it takes taps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CloseButtonAnimatorListener extends AnimatorListenerAdapter {
    public final CloseButtonFadeIn fadeIn;

    public CloseButtonAnimatorListener(CloseButtonFadeIn fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fadeIn.button.setClickable(true);
    }
}
