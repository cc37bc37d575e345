/*
 * A span of source text: the line it sits on, the column where it starts and its length. Source
 * spans of AstNode, SegmentList and SpannedText are Segments.
 */
package unnamed;

public final class Segment {
    public final int line;
    public final int start;
    public final int length;

    public Segment(int line, int start, int length) {
        this.line = line;
        this.start = start;
        this.length = length;
    }

    public static Segment create(int line, int start, int length) {
        return new Segment(line, start, length);
    }

    public int getLine() {
        return line;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
