/*
 * Base of the objects that wrap a channel to expose only part of it.
 */
package unnamed;

public abstract class ChannelWrapper<E> {
}
