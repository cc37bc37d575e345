/*
 * Reads LF- or CRLF-terminated lines from a byte stream through an internal buffer and decodes
 * each with the given charset. pos and end bound the unread bytes in buf; fillBuf refills it, and
 * readLine consumes up to the next line feed, spilling into a growable stream when a line spans
 * refills. readLine and close both lock on the underlying stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public byte[] buf;
    public final Charset charset;
    public int end;
    public final InputStream in;
    public int pos;

    /**
     * Throws EOFException when the stream is exhausted, leaving pos and end unchanged.
     */
    public final void fillBuf() throws IOException {
        int read = this.in.read(this.buf, 0, this.buf.length);
        if (read == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = read;
    }

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        if (inputStream == null || charset == null) {
            // throw null raises a NullPointerException for a missing stream or charset.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!charset.equals(TextCharsets.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = inputStream;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        synchronized (this.in) {
            // A null buf marks the reader closed, so a second close does not close the stream
            // again.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public boolean isEndOfStream() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            // A fully consumed buffer is refilled first; at end of stream this throws
            // EOFException.
            if (this.pos >= this.end) {
                fillBuf();
            }
            for (int i = this.pos; i != this.end; i++) {
                byte[] buffer = this.buf;
                if (buffer[i] == 10) {
                    // A CR right before the LF is dropped: for bytes "ab\r\n" at pos 0 the LF is
                    // at 3, lineEnd becomes 2 and the line is "ab". A lone LF at pos gives an
                    // empty line.
                    int lineEnd = i != this.pos ? i - 1 : i;
                    if (buffer[lineEnd] != 13) {
                        lineEnd = i;
                    }
                    String line = new String(buffer, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }
            // Reached only when no LF remains in the buffer; the spill stream's toString strips
            // one trailing CR, which also covers a CR that ended the previous chunk.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(this.end - this.pos + 80) {
                @Override
                public String toString() {
                    int length = this.count;
                    if (length > 0 && this.buf[length - 1] == 13) {
                        length--;
                    }
                    try {
                        return new String(this.buf, 0, length, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                byteArrayOutputStream.write(this.buf, this.pos, this.end - this.pos);
                // Marks end of stream before refilling, so if fillBuf throws EOFException,
                // isEndOfStream reports true.
                this.end = -1;
                fillBuf();
                for (int i = this.pos; i != this.end; i++) {
                    byte[] buffer = this.buf;
                    if (buffer[i] == 10) {
                        if (i != this.pos) {
                            byteArrayOutputStream.write(buffer, this.pos, i - this.pos);
                        }
                        this.pos = i + 1;
                        return byteArrayOutputStream.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }
}
