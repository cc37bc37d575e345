/*
 * A dispatcher that can resume a continuation, or run a task, after a delay in milliseconds.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public interface Delay {
    void resumeAfterDelay(long timeMillis, Dispatcher continuation);

    DisposableHandle runAfterDelay(long timeMillis, Runnable block, CoroutineContext context);
}
