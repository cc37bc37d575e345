/*
 * Restarts an animation on a view holder's view. Each apply call builds a fresh Animation from the
 * view's Context through the injected provider, and holders without a view are skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Starts an animation on the target's view, if it has one.
 */
public class AnimationSetter implements DataSource2 {

    public final AnimationProvider animationProvider;

    public interface AnimationProvider {
        Animation createAnimation(Context context);
    }

    public AnimationSetter(AnimationProvider animationProvider) {
        this.animationProvider = animationProvider;
    }

    @Override
    public boolean apply(Object model, DataSource2.ViewHolder target) {
        View view = target.getView();
        if (view != null) {
            // Cancels any animation still attached, so the new one starts from its first frame.
            view.clearAnimation();

            Animation animation = animationProvider.createAnimation(view.getContext());

            view.startAnimation(animation);
        }

        return false;
    }
}
