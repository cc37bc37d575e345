/*
 * The charset LineReader accepts: the line-oriented journal it reads is ASCII text, and the
 * reader scans for single CR and LF bytes.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private TextCharsets() {
    }
}
