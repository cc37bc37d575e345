/*
 * Space tests for the inline parsers.
 */
package unnamed;

public abstract class WhitespaceUtil {
    /** Whether the text holds a character other than a space. */
    public static boolean hasNonSpace(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                return true;
            }
        }
        return false;
    }
}
