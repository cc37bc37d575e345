/*
 * Shows a loaded Drawable, or null to clear it, in the ImageView it wraps; the Object overload
 * casts and delegates, so a non-Drawable argument throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Displays a loaded {@link Drawable} using the given {@link ImageView}.
 */
public class DrawableImageViewTarget extends ImageViewTarget {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    public void setResource(@Nullable Drawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }

    @Override
    public void setResource(@Nullable Object resource) {
        setResource((Drawable) resource);
    }
}
