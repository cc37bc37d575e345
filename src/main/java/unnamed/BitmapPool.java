/*
 * Declares a Bitmap pool with put, get and getDirty by two ints and a Bitmap.Config, plus size and
 * memory-trim controls.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool extends com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool {
    long getMaxSize();
    void setSizeMultiplier(float sizeMultiplier);
    void put(Bitmap bitmap);
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);
    void clearMemory();
    void trimMemory(int level);
}
