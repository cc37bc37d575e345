/*
 * A coroutine that owns a channel: subclasses reach it through getChannel and decide what happens
 * to it when the coroutine completes or is cancelled.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public class ChannelBackedCoroutine<E> extends AbstractCoroutine<Unit> {
    private final ValueContinuation channel;

    public ChannelBackedCoroutine(CoroutineContext parentContext, ValueContinuation channel, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        this.channel = channel;
    }

    public final ValueContinuation getChannel() {
        return channel;
    }
}
