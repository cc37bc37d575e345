/*
 * The process-wide delay: one daemon thread that resumes continuations and runs tasks when their
 * delay is over. Cancelling a delayed continuation cancels its pending timer.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

public final class DefaultExecutor implements Delay {
    /**
     * The one instance; the private constructor keeps others from being made.
     */
    public static final DefaultExecutor INSTANCE = new DefaultExecutor();

    private final ScheduledThreadPoolExecutor timer;

    private DefaultExecutor() {
        // One core thread, so all delays run in turn on that thread; it is a daemon so pending
        // timers do not keep the process alive.
        timer = new ScheduledThreadPoolExecutor(1, task -> {
            Thread thread = new Thread(task, "DefaultExecutor");
            thread.setDaemon(true);
            return thread;
        });
        // A cancelled timer leaves the queue at once instead of waiting there until its delay runs
        // out.
        timer.setRemoveOnCancelPolicy(true);
    }

    @Override
    public void resumeAfterDelay(long timeMillis, Dispatcher continuation) {
        // The continuation is resumed on the timer thread with no dispatcher and Unit as its
        // value; the cancel handler cancels this timer if the continuation is cancelled first.
        ScheduledFuture<?> future = timer.schedule(() -> continuation.resume(null, Unit.INSTANCE), timeMillis, TimeUnit.MILLISECONDS);
        CancellableContinuationKt.setCancelHandler(continuation, new CancelFutureOnCancel(future));
    }

    @Override
    public DisposableHandle runAfterDelay(long timeMillis, Runnable block, CoroutineContext context) {
        // The context is not used; the handle wraps the scheduled future.
        return new FutureDisposableHandle(timer.schedule(block, timeMillis, TimeUnit.MILLISECONDS));
    }

    @Override
    public String toString() {
        return "DefaultExecutor";
    }
}
