/*
 * Adapts a plain Executor into a coroutine dispatcher that also supports delays and timeouts.
 * dispatch runs blocks on the executor; if the executor rejects a block, the context's job is
 * cancelled and the block is sent to the default fallback dispatcher. Delays and timeouts use the
 * executor's own scheduling only when it is a ScheduledExecutorService. Otherwise, or when
 * scheduling is rejected, they go to FallbackDelay. A delayed resume registers a cancel handler
 * that cancels the scheduled future, so cancelling the continuation also removes the pending task.
 * Equality and hash code follow the identity of the wrapped executor, so two dispatchers over the
 * same executor are interchangeable.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements DelaySupport {
    public final Executor executor;

    public ExecutorDispatcher(final Executor executor) {
        this.executor = executor;
        // With this policy a cancelled delayed task is removed from the work queue at once rather
        // than staying there until its delay expires.
        if (this.getExecutor() instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) this.getExecutor())
            .setRemoveOnCancelPolicy(true);
        }
    }

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, Dispatcher continuation) {
        final Executor executor = this.getExecutor();
        ScheduledExecutorService scheduledExecutor = null;
        ScheduledFuture<?> future = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutor = (ScheduledExecutorService) executor;
        }
        if (scheduledExecutor != null) {
            // A null future here means the executor rejected the task; handleRejection has already
            // cancelled the context.
            future = this.scheduleOnExecutor(scheduledExecutor, new ResumeRunnable(this, continuation), continuation.getContext(), timeMillis);
        }
        if (future != null) {
            // Cancelling the continuation cancels the future through this handler;
            // setCancelHandler throws unless the continuation is an EventHandler.
            CancellableContinuationKt.setCancelHandler(continuation, new CancelFutureOnCancel(future));
        }
        else {
            // Reached both for non-scheduling executors and for rejected schedules.
            FallbackDelay.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
        }
    }

    @Override
    public void close() {
        final Executor executor = this.getExecutor();
        // Only ExecutorService instances can be shut down; a plain Executor is left running.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            final Executor executor = this.getExecutor();
            TimeSourceHolder.current();
            executor.execute(block);
        }
        catch (RejectedExecutionException ex) {
            TimeSourceHolder.current();
            // The job is cancelled first, and the block is still handed to the fallback so it runs
            // rather than being lost.
            this.handleRejection(context, ex);
            Dispatchers.getIO().dispatch(context, block);
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Uses reference equality on the executor, matching the identity hash code below.
        return o instanceof ExecutorDispatcher &&
            ((ExecutorDispatcher) o).getExecutor() == this.getExecutor();
    }

    @Override
    public DisposableHandle invokeOnTimeout(final long timeMillis, final Runnable block, final CoroutineContext context) {
        final Executor executor = this.getExecutor();
        ScheduledExecutorService scheduledExecutor = null;
        ScheduledFuture<?> future = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutor = (ScheduledExecutorService) executor;
        }
        if (scheduledExecutor != null) {
            future = this.scheduleOnExecutor(scheduledExecutor, block, context, timeMillis);
        }
        // Returns a handle that cancels the future, or the fallback's own handle when no future
        // was scheduled.
        return (future != null) ? new FutureDisposableHandle(future) : FallbackDelay.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.getExecutor());
    }

    @Override
    public Executor getExecutor() {
        return this.executor;
    }

    public final void handleRejection(CoroutineContext context, RejectedExecutionException cause) {
        CompletionHandlers.cancel(context, ExceptionsKt.CancellationException("The task was rejected", cause));
    }

    /**
     * Returns null rather than throwing on rejection, which is the signal both callers use to fall
     * back.
     */
    public final ScheduledFuture<?> scheduleOnExecutor(ScheduledExecutorService scheduledExecutor, Runnable block, CoroutineContext context, long timeMillis) {
        ScheduledFuture<?> schedule = null;
        try {
            schedule = scheduledExecutor.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
        }
        catch (RejectedExecutionException rejection) {
            this.handleRejection(context, rejection);
        }
        return schedule;
    }

    @Override
    public String toString() {
        return this.getExecutor().toString();
    }
}
