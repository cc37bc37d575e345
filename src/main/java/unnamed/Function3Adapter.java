package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function3;

public final class Function3Adapter implements Function3 {
    public final Scope target;

    public Function3Adapter(Scope scope) {
        this.target = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Scope scope = this.target;
        // The first argument is only null-checked. Dispatch receives null in its place.
        Objects.requireNonNull(obj);
        return Scope.dispatch(scope, null, obj2, obj3);
    }
}
