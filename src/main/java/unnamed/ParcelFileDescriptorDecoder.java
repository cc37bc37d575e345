/*
 * Adapts a ParcelFileDescriptor source to the image downsampler. handles decides whether this
 * decoder is used at all. It checks a device-specific size limit first and then asks whether the
 * downsampler supports the source. decode forwards the descriptor, target size and options
 * unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

/**
 * Redirects decoding of a {@link ParcelFileDescriptor} to a {@link Downsampler}.
 */
@SuppressWarnings("PMD")
public final class ParcelFileDescriptorDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    public final Downsampler decoder;

    public ParcelFileDescriptorDecoder(Downsampler decoder) {
        this.decoder = decoder;
    }

    private boolean isSafeToTryDecoding(@NonNull ParcelFileDescriptor source) {
        // Files larger than 512 MB are not decoded on Huawei and Honor devices.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                || "HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            // getStatSize reports bytes, so the limit is 536,870,912 bytes; an unknown size, which
            // it reports as -1, also passes.
            return source.getStatSize() <= 512 * 1024 * 1024L;
        } else {
            return true;
        }
    }

    @Override
    @Nullable
    @SuppressWarnings("resource")
    public Resource<Bitmap> decode(@NonNull ParcelFileDescriptor source, int width, int height,
                                  @NonNull Options options)
            throws IOException {
        return decoder.decode(source, width, height, options);
    }

    @Override
    @SuppressWarnings("resource")
    public boolean handles(@NonNull ParcelFileDescriptor source, @NonNull Options options) {
        // The size check runs first, so the downsampler is never consulted about an oversized file
        // on the listed devices.
        return isSafeToTryDecoding(source) && decoder.handles(source);
    }
}
