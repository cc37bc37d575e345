/*
 * Adapts Scope.dispatch to Kotlin's three-argument function type; it requires a non-null receiver
 * but passes null in its place, together with value and context.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function3;

public final class Function3Adapter implements Function3 {
    public final Scope target;

    public Function3Adapter(Scope scope) {
        this.target = scope;
    }

    @Override
    public final Object invoke(Object receiver, Object value, Object context) {
        Objects.requireNonNull(receiver);
        return Scope.dispatch(this.target, null, value, context);
    }
}
