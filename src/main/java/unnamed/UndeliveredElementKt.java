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
    public static final void callUndeliveredElement(Function1 onUndeliveredElement, Object element, CoroutineContext coroutineContext) {
        UndeliveredElementException exception = callUndeliveredElementCatchingException(onUndeliveredElement, element, null);
        if (exception != null) {
            CoroutineExceptions.dispatchException(coroutineContext, exception);
        }
    }

    public static UndeliveredElementException callUndeliveredElementCatchingException$default(Function1 onUndeliveredElement, Object element, UndeliveredElementException undeliveredElementException, int mask, Object unused) {
        // Mask bit value 2 means the third argument was omitted, so the prior exception defaults
        // to null.
        if ((mask & 2) != 0) {
            undeliveredElementException = null;
        }
        return callUndeliveredElementCatchingException(onUndeliveredElement, element, undeliveredElementException);
    }

    public static final UndeliveredElementException callUndeliveredElementCatchingException(Function1 onUndeliveredElement, Object element, UndeliveredElementException undeliveredElementException) {
        try {
            onUndeliveredElement.invoke(element);
        } catch (Throwable t) {
            // A new exception is made when none exists yet or the throwable is already its cause;
            // otherwise the failure is added as suppressed to the existing one, which is returned,
            // so one exception can gather a batch of handler failures.
            if (undeliveredElementException == null || undeliveredElementException.getCause() == t) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + element, t);
            }
            ExceptionsKt.addSuppressed(undeliveredElementException, t);
        }
        return undeliveredElementException;
    }
}
