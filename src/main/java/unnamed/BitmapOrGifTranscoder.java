/*
 * Transcodes a drawable resource by its runtime type: bitmap drawables are rewrapped as bitmap
 * resources for bitmapTranscoder, GIF drawables go to gifTranscoder as they are, and any other
 * drawable yields null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class BitmapOrGifTranscoder implements ResourceTranscoder {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder gifTranscoder;

    public BitmapOrGifTranscoder(
            @NonNull BitmapPool bitmapPool,
            @NonNull ResourceTranscoder bitmapTranscoder,
            @NonNull ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource transcode(
            @NonNull Resource toTranscode,
            @NonNull Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Only the Bitmap inside the drawable is passed on, wrapped together with bitmapPool.
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(
                            ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);

        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(toGifDrawableResource(toTranscode), options);
        } else {
            return null;
        }
    }


    @NonNull
    private static Resource toGifDrawableResource(
            @NonNull Resource resource) {
        // Returns the same resource unchanged; the GIF path relies on transcode having already
        // seen a GifDrawable inside it.
        return resource;
    }
}
