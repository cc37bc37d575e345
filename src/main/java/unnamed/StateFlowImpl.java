/*
 * A mutable state flow made from a boxed initial value, where SentinelValues.nullMarker stands for
 * null. The state lives in a kotlinx.coroutines MutableStateFlow.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Wraps a kotlinx MutableStateFlow and forwards every read, write, emission and collection to it
 * unchanged, so the constructor is the only place with logic of its own. Collectors and callers of
 * this wrapper share the delegate's state and subscribers.
 */
public final class StateFlowImpl implements MutableStateFlow {
    private final MutableStateFlow state;

    public StateFlowImpl(Object initialState) {
        // The nullMarker sentinel from createStateFlow is mapped back to a real null here; any
        // other initial value is passed on as it is.
        this.state = StateFlowKt.MutableStateFlow(initialState == SentinelValues.nullMarker ? null : initialState);
    }

    @Override
    public Object getValue() {
        return state.getValue();
    }

    @Override
    public void setValue(Object value) {
        state.setValue(value);
    }

    @Override
    public boolean compareAndSet(Object expect, Object update) {
        // Values here go to the delegate as they are, since nothing outside the constructor maps
        // nullMarker back to null.
        return state.compareAndSet(expect, update);
    }

    @Override
    public List getReplayCache() {
        return state.getReplayCache();
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return state.collect(collector, continuation);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return state.emit(value, continuation);
    }

    @Override
    public boolean tryEmit(Object value) {
        return state.tryEmit(value);
    }

    @Override
    public StateFlow<Integer> getSubscriptionCount() {
        return state.getSubscriptionCount();
    }

    @Override
    public void resetReplayCache() {
        state.resetReplayCache();
    }
}
