/*
 * Holds the default bitmap format, RGB_565, plus an empty nested holder class.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

@SuppressWarnings("unused")
public abstract class ImageDefaults
{
    @VisibleForTesting static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

    public static abstract class DefaultsHolder
    {

    }
}
