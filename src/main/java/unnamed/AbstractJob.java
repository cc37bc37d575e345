/*
 * Base of the tracker's jobs: id, order id, the job and group ids it runs after, persistence,
 * executor and logger, and the lifecycle run drives: initialize, doPreAction, doAction unless
 * isActionComplete, then doPostAction with the action's data. requeue during a run makes it run
 * once more; notifyUpdate tells the scheduler, if one is set, to re-check waiting jobs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public abstract class AbstractJob<C extends BaseJobContext, R> {
    @NonNull
    public final String id;
    @NonNull
    public final String orderId;
    @NonNull
    public final List<String> dependencies;
    @NonNull
    public final JobPersistence persistence;
    @NonNull
    public final ExecutorType executorType;
    @NonNull
    public final Logger logger;
    /**
     * Set from the wall clock at construction, unlike startedRealtimeMillis, which uses
     * Clock.getRealtimeMillis for timing a run.
     */
    public final long createdTimeMillis;

    /**
     * notifyUpdate copies this into a local first, so a concurrent change between the null check
     * and the call cannot break it.
     */
    @Nullable
    public volatile JobScheduler scheduler = null;
    public volatile boolean running = false;
    /**
     * Cleared at the top of each pass of run; a requeue call during the pass sets it and makes the
     * loop go round once more.
     */
    public volatile boolean requeued = false;
    public volatile long startedRealtimeMillis = 0L;

    public AbstractJob(@NonNull String id, @NonNull String orderId, @NonNull List<String> dependencies, @NonNull JobPersistence persistence, @NonNull ExecutorType executorType, @NonNull Logger logger) {
        this.id = id;
        this.orderId = orderId;
        this.dependencies = dependencies;
        this.persistence = persistence;
        this.executorType = executorType;
        this.logger = logger;
        this.createdTimeMillis = Clock.getCurrentTimeMillis();
    }

    @WorkerThread
    @NonNull
    public abstract InitResult initialize(@NonNull C context);

    @WorkerThread
    public abstract void doPreAction(@NonNull C context);

    @WorkerThread
    @NonNull
    public abstract ActionResult doAction(@NonNull C context, @NonNull ActionCallback callback);

    @WorkerThread
    public abstract boolean isActionComplete(@NonNull C context);

    @WorkerThread
    public abstract void doPostAction(@NonNull C context, @Nullable R actionValue, boolean complete, boolean timedOut);

    @NonNull
    public final String getId() {
        return id;
    }

    public final long getCreatedTimeMillis() {
        return createdTimeMillis;
    }

    public final boolean isJobRunning() {
        return running;
    }

    /**
     * Seconds since the current run started, 0 when not running.
     */
    public final double getRunningSeconds() {
        if (!running) {
            return 0;
        }
        // Both ends are read from the same realtime clock. Elapsed time covers the whole run,
        // including every requeued pass.
        return Clock.millisToSecondsPrecise(Clock.getRealtimeMillis() - startedRealtimeMillis);
    }

    public final void requeue() {
        requeued = true;
    }

    public final void notifyUpdate() {
        final JobScheduler scheduler = this.scheduler;
        if (scheduler != null) {
            scheduler.update();
        }
    }

    /**
     * Being synchronized, this method lets only one run of a job proceed at a time, and a second
     * caller waits.
     */
    @WorkerThread
    @SuppressWarnings("unchecked")
    public final synchronized void run(@NonNull C context) {
        running = true;
        startedRealtimeMillis = Clock.getRealtimeMillis();
        try {
            do {
                requeued = false;
                // initialize is called again on every pass, so each requeued pass takes its
                // timeout afresh.
                final long timeoutMillis = initialize(context).getTimeoutMillis();
                doPreAction(context);
                ActionResult result = null;
                // When the action is already complete, doAction is skipped and doPostAction
                // receives a null value.
                if (!isActionComplete(context)) {
                    result = doAction(context, ActionCallback.Complete);
                }
                // A timeout of zero or less means none. The timeout is measured from the start of
                // the run, not the pass: with 5000 ms and 6.2 s elapsed, timedOut is true even on
                // a later pass.
                final boolean timedOut = timeoutMillis > 0 && getRunningSeconds() * 1000 > timeoutMillis;
                doPostAction(context, result == null ? null : (R) result.getData(), true, timedOut);
            } while (requeued);
        } finally {
            // Running is cleared even when a stage throws, so getRunningSeconds returns 0
            // afterwards.
            running = false;
        }
    }
}
