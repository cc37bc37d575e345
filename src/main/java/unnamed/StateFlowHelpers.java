package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class StateFlowHelpers
{
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");

    public static final MutableStateFlow createStateFlow(Object initialState)
    {
        // A null initial state is replaced by SentinelValues.nullMarker before the flow is created.
        return new StateFlowImpl(initialState == null ? SentinelValues.nullMarker : initialState);
    }

    public static final Symbol getNone()
    {
        return NONE;
    }

    public static final Symbol getPending()
    {
        return PENDING;
    }

    public static final Flow buffer(StateFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow)
    {
        // With DROP_OLDEST, a capacity of 0, 1 or -2 returns the source unchanged. Every other
        // combination is wrapped by FlowFusion.fuse.
        if((capacity >= 0 && capacity < 2 || capacity == Channel.BUFFERED) && onBufferOverflow == BufferOverflow.DROP_OLDEST)
            return flow;
        else
            return FlowFusion.fuse(flow, context, capacity, onBufferOverflow);
    }
}
