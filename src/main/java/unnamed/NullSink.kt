/*
 * Discards written data by skipping the bytes from the source; close and flush do nothing.
 */
package unnamed

import okio.Buffer
import okio.Timeout

class NullSink() : BufferSink {
    override fun close() {}

    override fun flush() {}

    override fun timeout() = Timeout.NONE

    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }
}
