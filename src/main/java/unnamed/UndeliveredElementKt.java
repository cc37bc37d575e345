/*
 * Runs the cleanup callback for an element that was never delivered and turns its failure into an
 * UndeliveredElementException, which is either dispatched to the coroutine context or chained onto
 * an earlier one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.UndeliveredElementException;
import kotlin.ExceptionsKt;

public abstract class UndeliveredElementKt {
    public static final void callUndeliveredElement(Function1 function1, Object obj, CoroutineContext coroutineContext) {
        UndeliveredElementException exception = callUndeliveredElementCatchingException(function1, obj, null);
        if (exception != null) {
            CoroutineExceptions.dispatchException(coroutineContext, exception);
        }
    }

    public static UndeliveredElementException callUndeliveredElementCatchingException$default(Function1 function1, Object obj, UndeliveredElementException undeliveredElementException, int i, Object obj2) {
        // Mask bit value 2 means the third argument was omitted, so the prior exception defaults
        // to null.
        if ((i & 2) != 0) {
            undeliveredElementException = null;
        }
        return callUndeliveredElementCatchingException(function1, obj, undeliveredElementException);
    }

    public static final UndeliveredElementException callUndeliveredElementCatchingException(Function1 function1, Object obj, UndeliveredElementException undeliveredElementException) {
        try {
            function1.invoke(obj);
        } catch (Throwable t) {
            // A new exception is made when none exists yet or the throwable is already its cause;
            // otherwise the failure is added as suppressed to the existing one, which is returned,
            // so one exception can gather a batch of handler failures.
            if (undeliveredElementException == null || undeliveredElementException.getCause() == t) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + obj, t);
            }
            ExceptionsKt.addSuppressed(undeliveredElementException, t);
        }
        return undeliveredElementException;
    }
}
