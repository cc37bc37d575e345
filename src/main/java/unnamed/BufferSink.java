/*
 * A sink for writes of a byte count from a Buffer. Its close and flush declare no checked
 * exceptions.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

public interface BufferSink extends Closeable, Flushable {
    @Override
    void close();

    @Override
    void flush();

    void write(Buffer buffer, long byteCount);

    Timeout timeout();
}
