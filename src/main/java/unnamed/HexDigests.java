/*
 * Hashes strings to hexadecimal text with one shared MessageDigest created when the class loads.
 * hash encodes the input as UTF-8 and digests it under the class lock, because a MessageDigest
 * keeps internal state between calls. toHexString then turns the bytes into text.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HexDigests {
    public final static MessageDigest digest;
    public final static char[] HEX_DIGITS = new char[]{};


    static {
        digest = createDigest();
    }

    public static String hash(String data) {
        MessageDigest messageDigest = digest;
        // Both an unavailable digest and null or empty input give an empty string instead of a
        // hash.
        if (messageDigest == null || TextUtils.isEmpty(data)) {
            return "";
        }

        byte[] digestBytes = data.getBytes(Charset.forName("UTF-8"));
        synchronized (HexDigests.class) {
            digestBytes = messageDigest.digest(digestBytes);
        }

        return toHexString(digestBytes);
    }

    public static MessageDigest createDigest() {
        try {
            return MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String toHexString(byte[] target) {
        if ((target == null) || target.length == 0) {
            return null;
        }

        // Two characters per byte, so for example 16 digest bytes give 32 characters.
        char[] result = new char[target.length << 1];
        int index = 0;
        for (byte t : target) {
            // Masking with 0xf0 before the shift drops the sign bits of a negative byte. For
            // example, byte -1 (0xFF) gives index 15 and then 15, never a negative index.
            result[index++] = HEX_DIGITS[(0xf0 & t) >> 4];
            result[index++] = HEX_DIGITS[(0xf & t)];
        }

        return new String(result);
    }
}
