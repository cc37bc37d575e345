/*
 * Fuses a state flow with a context and a buffer: collection runs in the context, and values pass
 * through a buffer of the given capacity that overflows as onBufferOverflow says.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

public abstract class FlowFusion {
    public static Flow fuse(StateFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return FlowKt.buffer(FlowKt.flowOn(flow, context), capacity, onBufferOverflow);
    }
}
