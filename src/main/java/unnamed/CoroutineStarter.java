/*
 * Starts a block on the calling thread with the coroutine as its completion. The result is the
 * block's value when it finishes without suspending, else the suspension marker (the coroutine is
 * resumed later); an exception from the block is thrown to the caller.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {
    public static Object startUndispatched(ScopeCoroutine coroutine, Object receiver, Function2 block) {
        return block.invoke(receiver, coroutine);
    }
}
