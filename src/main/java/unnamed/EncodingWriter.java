/*
 * Adapts an Encoder to DiskCache.Writer. It holds the value and options and encodes them into
 * whichever file write receives. write returns the encoder's boolean result unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

public class EncodingWriter implements DiskCache.Writer {
    public final Encoder encoder;
    public final Object value;
    public final Options options;

    public EncodingWriter(Encoder encoder, Object obj, Options options) {
        this.encoder = encoder;
        this.value = obj;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        return encoder.encode(value, file, options);
    }
}
