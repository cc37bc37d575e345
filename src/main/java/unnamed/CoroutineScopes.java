/*
 * Context of a new coroutine: the scope's context with the given context added (the added
 * elements win).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineScopes {
    public static CoroutineContext newScope(CoroutineContext scopeContext, CoroutineContext context) {
        return scopeContext.plus(context);
    }
}
