/*
 * Wraps a stream so that, after mark(n), no more than n bytes can be read or skipped before reset.
 * remaining counts down as bytes pass through read and skip, and reset lifts the limit again.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    // Integer.MIN_VALUE means no mark is active and reads are not limited.
    public int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(@NonNull InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        this.remaining = Integer.MIN_VALUE;
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.remaining = readLimit;
    }

    @Override
    public int available() throws IOException {
        int limit = this.remaining;
        // With a mark active, never reports more bytes than the budget still allows.
        return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1L);
        return read;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        // Example: after mark(10) and four single-byte reads, remaining is 6, so a request for 100
        // bytes is cut to 6; the next call then sees remaining 0 and returns -1 until reset.
        int clampToLimit = (int) clampToLimit(length);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, clampToLimit);
        consume(read);
        return read;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // When the budget is spent, skipping reports 0 bytes rather than -1.
        long clampToLimit = clampToLimit(byteCount);
        if (clampToLimit == -1) {
            return 0L;
        }
        long skip = super.skip(clampToLimit);
        consume(skip);
        return skip;
    }

    /**
     * Returns -1 once the mark's budget is spent, the request unchanged when no mark is active or
     * it fits, and otherwise the remaining count.
     */
    public final long clampToLimit(long byteCount) {
        int limit = this.remaining;
        if (limit == 0) {
            return -1L;
        }
        return (limit == Integer.MIN_VALUE || byteCount <= limit) ? byteCount : limit;
    }

    public final void consume(long byteCount) {
        int limit = this.remaining;
        // An end-of-stream result of -1 is not subtracted, since that would add one byte back to
        // the budget.
        if (limit == Integer.MIN_VALUE || byteCount == -1) {
            return;
        }
        this.remaining = (int) (limit - byteCount);
    }
}
