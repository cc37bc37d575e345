/*
 * A channel-backed coroutine whose channel is closed when the coroutine finishes: with the cause
 * on cancellation, normally on completion.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ActorCoroutine<E> extends ChannelBackedCoroutine<E> implements ChannelScope<E> {
    public ActorCoroutine(CoroutineContext coroutineContext, ValueContinuation channel){
        super(coroutineContext, channel, true, true);
    }

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        // The exception goes to the context's handler only if the channel could not be closed with
        // the cause and nobody handled it.
        if (!getChannel().closeChannel(cause) && !handled) {
            CoroutineExceptions.dispatchException(getContext(), cause);
        }
    }

    @Override
    public void onCompleted(Unit value) {
        ValueContinuation.Defaults.closeChannel$default(getChannel(), null, 1, null);
    }

    @Override
    public boolean isActive(){
        return super.isActive();
    }
}
