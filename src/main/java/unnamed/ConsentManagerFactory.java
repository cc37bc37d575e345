/*
 * ConsentManager2 over Android handlers: UI tasks run on the main looper, primary tasks on one
 * background thread in order, worker and IO tasks on a small background pool. A TaskAction that
 * throws TaskFailedException is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskFailedException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on three kinds of threads set up in the constructor: the main looper, one started
 * HandlerThread whose handler runs posted work in post order, and a two-thread scheduled pool for
 * every other executor type. runOnUiThread and runOnPrimaryThread post a Runnable at once, while
 * buildTask wraps a TaskAction in a Task that runs only after startDelayed, on the target its
 * executor type picks.
 */
public final class ConsentManagerFactory implements ConsentManager2 {
    @NonNull
    public final Handler uiHandler;
    @NonNull
    public final Handler primaryHandler;
    @NonNull
    public final ScheduledExecutorService workerExecutor;

    public ConsentManagerFactory() {
        this.uiHandler = new Handler(Looper.getMainLooper());
        // getLooper returns null unless the thread is already alive, so start must come before the
        // handler is made.
        HandlerThread primaryThread = new HandlerThread("TaskManagerPrimary");
        primaryThread.start();
        this.primaryHandler = new Handler(primaryThread.getLooper());
        // All types other than UI and Primary share these two threads, so at most two such tasks
        // run at once.
        this.workerExecutor = Executors.newScheduledThreadPool(2);
    }

    @NonNull
    public static ConsentManager2 build() {
        return new ConsentManagerFactory();
    }

    @NonNull
    @Override
    public ScheduledTask buildTask(@NonNull ExecutorType executorType, @NonNull TaskAction taskAction) {
        return new Task(executorType, taskAction);
    }

    @Override
    public void runOnUiThread(@NonNull Runnable runnable) {
        uiHandler.post(runnable);
    }

    @Override
    public void runOnPrimaryThread(@NonNull Runnable runnable) {
        primaryHandler.post(runnable);
    }

    public final class Task implements ScheduledTask, Runnable {
        @NonNull
        public final ExecutorType executorType;
        @NonNull
        public final TaskAction taskAction;
        /**
         * Set only for runs scheduled on the pool; handler runs are found again through
         * removeCallbacks instead, and a second startDelayed on the pool replaces this reference.
         */
        public ScheduledFuture<?> future = null;

        public Task(@NonNull ExecutorType executorType, @NonNull TaskAction taskAction) {
            this.executorType = executorType;
            this.taskAction = taskAction;
        }

        @Override
        public synchronized void startDelayed(long delayMillis) {
            switch (executorType) {
                case UI:
                    uiHandler.postDelayed(this, delayMillis);
                    break;
                case Primary:
                    primaryHandler.postDelayed(this, delayMillis);
                    break;
                default:
                    future = workerExecutor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
                    break;
            }
        }

        @Override
        public synchronized void cancel() {
            // Both handlers are cleared whatever the type, since removing a Runnable that was
            // never posted does nothing; cancel(false) lets a pool run already under way finish.
            uiHandler.removeCallbacks(this);
            primaryHandler.removeCallbacks(this);
            if (future != null) {
                future.cancel(false);
                future = null;
            }
        }

        @Override
        public void run() {
            try {
                taskAction.onTaskDoActionWithResult();
            } catch (TaskFailedException e) {
                // Only TaskFailedException is caught here; any other exception from the action
                // leaves run.
                Log.w("TaskManager", "Task failed", e);
            }
        }
    }
}
