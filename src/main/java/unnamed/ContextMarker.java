/*
 * Context element (its own key) that marks a context whose coroutine saves thread-context state
 * per thread (see ThreadLocalCoroutine).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A singleton that is both a coroutine context element and its own key, so adding INSTANCE to a
 * context lets code test for it with get(INSTANCE). The other methods use the element defaults,
 * which treat it as a one-element context: get returns it only for its own key, and minusKey of
 * that key leaves an empty context.
 */
public final class ContextMarker implements CoroutineContext.Element, CoroutineContext.Key<ContextMarker> {
    public static final ContextMarker INSTANCE = new ContextMarker();

    /**
     * Private so INSTANCE is the only instance and lookups by this key always find the same
     * object.
     */
    private ContextMarker() {
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
