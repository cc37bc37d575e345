/*
 * Accumulates source segments in order, joining the last stored segment with the next incoming one
 * when they touch on the same line; the list is created lazily and an empty list is returned until
 * something is added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentList {
    public List segments;

    public static SegmentList create() {
        return new SegmentList();
    }

    public void addSegments(List list) {
        // Empty input returns early, so such a call never allocates the list.
        if (list.isEmpty()) return;
        List segs = this.segments;
        if (segs == null)
            segs = new ArrayList();
        this.segments = segs;
        if (segs.isEmpty()) {
            this.segments.addAll(list);
            return;
        }

        // Merge the last stored segment with the first new one when they are adjacent on the same line
        int lastIndex = this.segments.size() - 1;
        Segment lastSegment = (Segment) this.segments.get(lastIndex);
        Segment firstNewSegment = (Segment) list.get(0);
        if (lastSegment.getLine() == firstNewSegment.getLine() && lastSegment.getStart() + lastSegment.getLength() == firstNewSegment.getStart()) {
            Segment mergedSegment = Segment.create(
                    lastSegment.getLine(),
                    lastSegment.getStart(),
                    lastSegment.getLength() + firstNewSegment.getLength()
            );
            this.segments.set(lastIndex, mergedSegment);
            this.segments.addAll(list.subList(1, list.size()));
        } else {
            this.segments.addAll(list);
        }
    }

    public void addAllNodes(Iterable nodes) {
        for (AstNode node : (Iterable<AstNode>) nodes) {
            addSegments(node.getSourceSpans());
        }
    }

    public List getSegments() {
        List segs = this.segments;
        if (segs == null)
            segs = Collections.emptyList();

        return segs;
    }

}
