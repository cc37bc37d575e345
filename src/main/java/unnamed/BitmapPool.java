/*
 * Declares a Bitmap pool with put, get and getDirty by two ints and a Bitmap.Config, plus size and
 * memory-trim controls.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool extends com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool {
    long getMaxSize();
    void setSizeMultiplier(float f);
    void put(Bitmap bitmap);
    @NonNull
    Bitmap get(int i, int i2, Bitmap.Config config);
    @NonNull
    Bitmap getDirty(int i, int i2, Bitmap.Config config);
    void clearMemory();
    void trimMemory(int i);
}
