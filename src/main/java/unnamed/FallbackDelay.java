/*
 * Delay support for dispatchers that cannot schedule by themselves: it hands the work to the
 * process-wide default delay.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public final class FallbackDelay implements DelaySupport {
    public static final FallbackDelay INSTANCE = new FallbackDelay();

    private FallbackDelay() {
    }

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, Dispatcher continuation) {
        DelayProvider.getDefaultDelay().resumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return DelayProvider.getDefaultDelay().runAfterDelay(timeMillis, block, context);
    }
}
