/*
 * A segment of a channel's buffer: a fixed number of slots in a linked list of segments, where a
 * waiting continuation can be cancelled slot by slot.
 */
package unnamed;

public abstract class ChannelSegment extends PointerCountedSegment {
    protected ChannelSegment(long id, ChannelSegment prev, int pointers) {
        super(id, prev, pointers);
    }
}
