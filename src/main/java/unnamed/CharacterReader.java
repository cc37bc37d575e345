/*
 * Reads a text character by character for the inline parsers. It keeps an index into the text;
 * peek gives the character there ('\0' past the end), and the consume, skip and find calls move the
 * index forward and tell how far they went.
 */
package unnamed;

public class CharacterReader {
    public static final char END = '\0';

    public final CharSequence text;
    public int index;

    public CharacterReader(CharSequence text) {
        this.text = text;
    }

    public char peek() {
        return index < text.length() ? text.charAt(index) : END;
    }

    public void advance() {
        if (index < text.length()) {
            index++;
        }
    }

    public Position position() {
        return new Position(index);
    }

    public SourceText getSource(Position begin, Position end) {
        return new SourceText(text.subSequence(begin.index, end.index).toString());
    }

    /** Consumes c if it is the next character. */
    public boolean consume(char c) {
        if (peek() == c && index < text.length()) {
            index++;
            return true;
        }
        return false;
    }

    /** Consumes s if the text continues with it. */
    public boolean consumeString(String s) {
        if (index + s.length() <= text.length() && text.subSequence(index, index + s.length()).toString().equals(s)) {
            index += s.length();
            return true;
        }
        return false;
    }

    /** Consumes every c in a row and returns how many there were. */
    public int consumeAll(char c) {
        int count = 0;
        while (consume(c)) {
            count++;
        }
        return count;
    }

    /** Consumes every character of the set in a row and returns how many there were. */
    public int skipMatching(CharacterSet set) {
        int count = 0;
        while (index < text.length() && set.matches(text.charAt(index))) {
            index++;
            count++;
        }
        return count;
    }

    /** Consumes spaces, tabs, line feeds, vertical tabs, form feeds and carriage returns. */
    public int skipWhitespace() {
        int count = 0;
        while (index < text.length()) {
            char c = text.charAt(index);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\u000b' && c != '\f' && c != '\r') {
                break;
            }
            index++;
            count++;
        }
        return count;
    }

    /**
     * Moves to the next c and returns how many characters it passed; when no c follows, the index
     * stays where it was and -1 is returned.
     */
    public int find(char c) {
        for (int i = index; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                int skipped = i - index;
                index = i;
                return skipped;
            }
        }
        return -1;
    }

    /** Like find, for the first character of the set. */
    public int findAny(CharacterSet set) {
        for (int i = index; i < text.length(); i++) {
            if (set.matches(text.charAt(i))) {
                int skipped = i - index;
                index = i;
                return skipped;
            }
        }
        return -1;
    }
}
