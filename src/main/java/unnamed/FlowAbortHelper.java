/*
 * Rethrows an AbortFlowException unless its owner is the given object. Owners are compared by
 * identity.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class FlowAbortHelper {

    public static final void checkOwner(AbortFlowException abortFlowException,
            Object object) {

        if (abortFlowException.owner != object) {
            throw abortFlowException;
        }
    }
}
