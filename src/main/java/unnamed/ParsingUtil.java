/*
 * Constants and tests shared by the block parsers.
 */
package unnamed;

public abstract class ParsingUtil {
    /** Columns of indentation that make an indented block. */
    public static final int BLOCK_INDENT = 4;

    /** Whether the line holds only spaces, tabs, line feeds and carriage returns. */
    public static boolean isBlank(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\u000b' && c != '\f' && c != '\r') {
                return false;
            }
        }
        return true;
    }
}
