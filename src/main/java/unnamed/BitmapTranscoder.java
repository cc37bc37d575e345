/*
 * Turns a decoded Bitmap resource into an encoded byte array resource, using the configured format
 * and quality.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class BitmapTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    /**
     * Defaults to JPEG at quality 100, the top of compress's 0 to 100 range.
     */
    public BitmapTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = toTranscode.get();
        // The whole encoded image is buffered in memory before it is copied out.
        bitmap.compress(compressFormat, quality, outputStream);
        // The input resource is recycled only after compress has written its bytes, so the bitmap
        // is not used after release.
        toTranscode.recycle();
        return new BytesResource(outputStream.toByteArray());
    }
}
