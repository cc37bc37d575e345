/*
 * GZIP stream whose standard finish and close do nothing, so a wrapper or try-with-resources that
 * closes it leaves it open. Only finishStream and closeStream actually write the trailer and close
 * the underlying stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An extension of GZIPOutputStream that allows external calling of {@link GZIPOutputStream#finish()}
 * and {@link GZIPOutputStream#close()}.
 */
public final class FlushableGzipOutputStream extends GZIPOutputStream {
    public FlushableGzipOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    public void finishStream() throws IOException {
        super.finish();
    }

    /**
     * super.close calls the overridden no-op finish, so finishStream must run first or no trailer
     * is written.
     */
    public void closeStream() throws IOException {
        super.close();
    }

    @Override
    public void finish() {
        // Override to no-op.
    }

    @Override
    public void close() {
        // Override to no-op.
    }
}
