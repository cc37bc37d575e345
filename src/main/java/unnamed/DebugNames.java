/*
 * Static helpers that build short debug labels for objects from the simple class name or the
 * identity hash in hex.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public abstract class DebugNames {
    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String getIdentityHashHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String describe(Continuation requestContext) {
        Object result;
        // A SelfDescribingContext prints itself via toString; any other context prints as its
        // toString plus "@" and the hex identity hash, e.g. "Ctx@ff" for identity hash 255.
        if (!(requestContext instanceof SelfDescribingContext)) {
            try {
                result = Result.constructor_impl(requestContext + "@" + getIdentityHashHex(requestContext));
            } catch (Throwable e) {
                result = Result.constructor_impl(ResultKt.createFailure(e));
            }
            // If toString threw, the failed Result is replaced by the fully qualified class name
            // plus the same hex hash.
            if (Result.exceptionOrNull_impl(result) != null) {
                result = requestContext.getClass().getName() + "@" + getIdentityHashHex(requestContext);
            }
            return (String) result;
        }
        return ((SelfDescribingContext) requestContext).toString();
    }
}
