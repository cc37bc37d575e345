/*
 * Callback told which index changed within a given ChannelSegment.
 */
package unnamed;

public interface IndexChangeListener {
    void notifyChanged(ChannelSegment channelSegment, int index);
}
