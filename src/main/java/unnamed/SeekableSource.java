/*
 * Byte source read at absolute offsets, with a known size and a reset.
 */
package unnamed;

import java.io.IOException;

public interface SeekableSource {

    long size() throws IOException;

    int read(long offset, byte[] buffer, int bufferOffset, int length) throws IOException;

    void reset();

}
