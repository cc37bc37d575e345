/*
 * Installs a JobCompletionNode on a job. The $default form fills in the arguments the caller left
 * out (bit 0 of mask: onCancelling, taken from the node itself).
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public abstract class JobUtils {
    public static DisposableHandle invokeOnCompletion$default(CoroutineJob job, boolean onCancelling, JobCompletionNode handler, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onCancelling = handler.isCancellable();
        }
        return job.invokeOnCompletionWithOptions(onCancelling, true, handler);
    }
}
