/*
 * A ChannelWrapper that keeps the SourceChannel it wraps in a final field.
 */
package unnamed;

public final class ReadOnlyWrapper<E> extends ChannelWrapper<E> {
    public final SourceChannel<E> wrapped;

    public ReadOnlyWrapper(SourceChannel<E> wrapped) {
        this.wrapped = wrapped;
    }
}
