/*
 * Where Function3Adapter sends its calls: dispatch hands a receiver, a value and a context to the
 * scope's handler.
 */
package unnamed;

public abstract class Scope {
    public abstract Object onDispatch(Object receiver, Object value, Object context);

    public static Object dispatch(Scope scope, Object receiver, Object value, Object context) {
        return scope.onDispatch(receiver, value, context);
    }
}
