/*
 * The scope a channel-owning coroutine runs its body in: a coroutine scope that also exposes the
 * channel.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public interface ChannelScope<E> extends CoroutineScope {
    ValueContinuation getChannel();
}
