package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class vh3
{
    public static final nm3 NONE = new nm3("NONE");
    public static final nm3 PENDING = new nm3("PENDING");

    public static final sg2 createStateFlow(Object initialState)
    {
        // A null initial state is replaced by bl2.a before the flow is created.
        return new uh3(initialState == null ? bl2.a : initialState);
    }

    public static final nm3 getNone()
    {
        return NONE;
    }

    public static final nm3 getPending()
    {
        return PENDING;
    }

    public static final h21 buffer(ChannelFlowSource _this, CoroutineContext context, int capacity, xu onBufferOverflow)
    {
        // With DROP_OLDEST, a capacity of 0, 1 or -2 returns the source unchanged. Every other
        // combination is wrapped by xd3.e.
        if((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == xu.DROP_OLDEST)
            return _this;
        else
            return xd3.e(_this, context, capacity, onBufferOverflow);
    }
}
