/*
 * Wraps another stream and passes every read, skip and close straight through to it. Meanwhile
 * available() reports a fixed large count until a read signals end of stream, after which it
 * reports zero.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BoundedInputStream extends InputStream
{
    public final InputStream source;
    // Reported by available() until the source reaches end of stream
    public int remaining = 1073741824;

    public BoundedInputStream(final InputStream source)
    {
        this.source = source;
    }

    /**
     * Returns count unchanged and only -1 alters state; a read returning 65 leaves remaining at
     * 1073741824, while one returning -1 drops it to 0 for good.
     */
    public final int recordRead(int count)
    {
        if (count == -1)
            remaining = 0;

        return count;
    }

    @Override
    public int available()
    {
        return remaining;
    }

    @Override
    public void close() throws IOException
    {
        source.close();
    }

    @Override
    public int read() throws IOException
    {
        return recordRead(source.read());
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        return recordRead(source.read(buffer));
    }

    @Override
    public int read(byte[] buffer, int readOffset, int readLength) throws IOException
    {
        return recordRead(source.read(buffer, readOffset, readLength));
    }

    @Override
    public long skip(long n) throws IOException
    {
        // Skipping bypasses recordRead, so remaining stays as it was even if the skip reaches the
        // end.
        return source.skip(n);
    }
}
