/*
 * Pairs text, which must not be null, with an optional span segment, and slices both with the same
 * bounds. The slice of the segment is taken from its source, shifted by the segment's own offset.
 */
package unnamed;

/**
 * Stores a text along with the segment of spans applied to it.
 */
public class SpannedText {
    public final CharSequence content;
    public final Segment spans;

    public SpannedText(CharSequence content, Segment spans) {
        if (content == null) throw new NullPointerException("content must not be null");
        this.content = content;
        this.spans = spans;
    }

    public static SpannedText create(CharSequence content, Segment spans) {
        return new SpannedText(content, spans);
    }

    public CharSequence getContent() {
        return content;
    }

    public Segment getSpans() {
        return spans;
    }

    /**
     * This is to retrieve sub text along with sub spans.
     */
    public SpannedText subText(int start, int end) {
        // subSequence throws for bounds outside the text before the spans are touched, so a bad
        // range never yields a partial result.
        CharSequence subSequence = content.subSequence(start, end);
        Segment subSpans = null;
        if (spans != null) {
            // The offset converts text positions into positions in the span source. For example,
            // start 2 with segment offset 10 reads the source from 12.
            final int offset = start + spans.getStart();
            int length = end - start;
            // An empty slice (start == end), like a null spans field, leaves subSpans null, so the
            // result carries no spans.
            if (length != 0) subSpans = Segment.create(spans.getLine(), offset, length);
        }
        return create(subSequence, subSpans);
    }
}
