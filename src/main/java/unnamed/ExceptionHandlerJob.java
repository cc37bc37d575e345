/*
 * A coroutine whose failures are passed to CoroutineExceptions.dispatchException with its own
 * context; handleJobException returns true to report each one as handled.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public class ExceptionHandlerJob extends AbstractCoroutine {

    public ExceptionHandlerJob(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }

    @Override
    public boolean handleJobException(Throwable cause) {
        // handle the exception
        CoroutineExceptions.dispatchException(getContext(), cause);
        return true;
    }

}
