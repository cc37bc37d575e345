/*
 * A ChannelWrapper that keeps the ReceiveChannel it wraps in a final field.
 */
package unnamed;

import kotlinx.coroutines.channels.ReceiveChannel;

public final class ReadOnlyWrapper<E> extends ChannelWrapper<E> {
    public final ReceiveChannel<E> wrapped;

    public ReadOnlyWrapper(ReceiveChannel<E> wrapped) {
        this.wrapped = wrapped;
    }
}
