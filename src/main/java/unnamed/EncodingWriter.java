/*
 * Adapts a FileEncoder to FileCache.Writer. It holds the value and options and encodes them into
 * whichever file write receives. write returns the encoder's boolean result unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class EncodingWriter implements FileCache.Writer {
    public final FileEncoder encoder;
    public final Object value;
    public final Options options;

    public EncodingWriter(FileEncoder encoder, Object obj, Options options) {
        this.encoder = encoder;
        this.value = obj;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        return encoder.encode(value, file, options);
    }
}
