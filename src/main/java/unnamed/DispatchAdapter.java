/*
 * Adapts an EventHandler to IndexChangeListener by forwarding each segment and index notification
 * to handle unchanged.
 */
package unnamed;

public final class DispatchAdapter implements IndexChangeListener {
    public final EventHandler dispatcher;

    public DispatchAdapter(EventHandler dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void notifyChanged(ChannelSegment segment, int index) {
        dispatcher.handle(segment, index);
    }
}
