/*
 * Forwards each emitted value to the wrapped ValueContinuation and reduces its result to one of
 * two outcomes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Adapter class to wrap given {@link ValueContinuation} as an input for {@link Emitter#emit(Object, Continuation)} invocation
 */
public final class CollectorAdapter implements Emitter {
    public final ValueContinuation upstream;

    public CollectorAdapter(ValueContinuation upstreamCollector) {
        this.upstream = upstreamCollector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object result = upstream.sendSuspend(value, continuation);
        // The suspended marker is passed back so the caller suspends too; any other result becomes
        // Unit.INSTANCE.
        return result == CoroutineUtils2.getCoroutineSuspended()
                ? result : Unit.INSTANCE;
    }
}
