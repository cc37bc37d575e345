/*
 * Writes text like a PrintWriter and, when a digest is given, also hashes it using the platform
 * default charset. An optional filter can keep some strings out of the hash without keeping them
 * out of the output.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * PrintWriter that also feeds the written output into a message digest.
 */
public final class DigestPrintWriter extends PrintWriter {
  public WriteFilter filter;
  public MessageDigest digest = null;
  public Charset charset = null;

  public DigestPrintWriter(@NonNull OutputStream out, MessageDigest digest, WriteFilter filter) {
    super(out);
    this.digest = digest;
    this.filter = filter;
    // The charset is set only when there is a digest, and every digest update checks for one, so
    // the charset is never used without it.
    if (digest != null) {
      this.charset = Charset.defaultCharset();
    }
  }

  @Override
  public final void write(int c) {
    super.write(c);
    if (digest != null) {
      digest.update((byte) c);
    }
  }

  @Override
  public final void write(@NonNull String s, int off, int len) {
    super.write(s, off, len);
    if (digest != null) {
      // Only String writes consult the filter; a rejected string is still written but not hashed.
      if (filter == null || filter.accept(s)) {
        digest.update(charset.encode(CharBuffer.wrap(s, off, off + len)));
      }
    }
  }

  @Override
  public final void write(@NonNull char[] buf, int off, int len) {
    super.write(buf, off, len);
    if (digest != null) {
      digest.update(charset.encode(CharBuffer.wrap(buf, off, len)));
    }
  }

  /**
   * Accepts every string; subclass it and override accept to leave strings out of the digest.
   */
  public static class WriteFilter {
    public boolean accept(String s) {
      return true;
    }
  }
}
