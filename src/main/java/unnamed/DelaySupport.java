/*
 * Delay support of a dispatcher: resume a continuation after a delay, run a task on a timeout.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public interface DelaySupport {
    void scheduleResumeAfterDelay(long timeMillis, Dispatcher continuation);

    DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context);
}
