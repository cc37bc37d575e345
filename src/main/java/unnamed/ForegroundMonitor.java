/*
 * Tracks whether the app is in the foreground from Activity lifecycle and trim-memory callbacks,
 * and tells registered listeners when that changes or when an Activity resumes. Starts and resumes
 * mark the app foreground at once. Stopping the tracked Activity arms a delayed worker task, and
 * the app is marked background only if that task fires before a later start or resume cancels it,
 * or at once when the UI is hidden. Notifications go to a snapshot of the listener list through
 * the task manager's primary-thread runner. shutdown undoes the callback registration.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ForegroundMonitor implements ActivityMonitor, Application.ActivityLifecycleCallbacks,
        ComponentCallbacks2, TaskActionListener {

    /**
     * Synchronized because listeners can be added or removed from any thread while dispatch copies
     * the list.
     */
    @NonNull
    public final List<ActivityMonitorChangeListener> listeners =
            Collections.synchronizedList(new ArrayList<ActivityMonitorChangeListener>());

    @NonNull
    public final Context context;
    @NonNull
    public final ConsentManager2 taskManager;
    @NonNull
    public final ScheduledTask delayedTask;

    /**
     * True only when the context was an Application and both kinds of callback were registered;
     * shutdown checks it so the teardown runs once.
     */
    public volatile boolean registered = false;
    public volatile boolean foreground = false;

    /**
     * Held weakly so tracking never keeps a finished Activity alive; it is cleared on every stop.
     */
    @Nullable
    public WeakReference<Activity> currentActivity = null;

    public ForegroundMonitor(@NonNull Context context, @NonNull ConsentManager2 taskManager) {
        this.context = context;
        this.taskManager = taskManager;
        // The task is built around this instance, whose onTaskDoAction moves the state to
        // background when the delayed check fires.
        final TaskAction taskAction = ListenerTaskAction.build(this);
        this.delayedTask = taskManager.buildTask(ExecutorType.Worker, taskAction);

        // Register Activity LifeCycle callbacks
        if (context instanceof Application) {
            final Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
            context.registerComponentCallbacks(this);
            this.registered = true;
        }

        // With a non-Application context no callbacks are registered, so the state starts from
        // this check and gets no lifecycle updates.
        if (AppInfoUtils.isForeground(context)) {
            this.foreground = true;
        }
    }

    public static void notifyActivityResumed(@NonNull List<ActivityMonitorChangeListener> listeners,
            @NonNull Activity activity) {
        for (final ActivityMonitorChangeListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    public static void notifyActiveChanged(@NonNull List<ActivityMonitorChangeListener> listeners, boolean active) {
        for (final ActivityMonitorChangeListener listener : listeners) {
            listener.onActivityActiveChanged(active);
        }
    }

    @NonNull
    public static ActivityMonitor build(@NonNull Context context, @NonNull ConsentManager2 taskManager) {
        return new ForegroundMonitor(context, taskManager);
    }

    @Override
    public boolean isForeground() {
        return this.foreground;
    }

    @Override
    public void addActivityMonitorChangeListener(@NonNull ActivityMonitorChangeListener listener) {
        // Removing first keeps each listener in the list at most once and moves a re-added
        // listener to the end.
        this.listeners.remove(listener);
        this.listeners.add(listener);
    }

    public final void enterForeground() {
        // Cancelling first drops a background check armed by a recent stop, so moving between
        // activities within the delay does not report background.
        this.delayedTask.cancel();
        // Listeners hear only real transitions, not repeated starts or resumes.
        if (!this.foreground) {
            this.foreground = true;
            this.dispatchForegroundChanged(true);
        }
    }

    public final void dispatchResumed(@NonNull Activity activity) {
        // The copy lets listeners add or remove themselves during the callback; when there are no
        // listeners, nothing is posted.
        final List<ActivityMonitorChangeListener> listenerCopies = JsonUtils.synchronizedListCopy(this.listeners);
        if (listenerCopies.isEmpty()) {
            return;
        }
        this.taskManager.runOnPrimaryThread(() -> {
            notifyActivityResumed(listenerCopies, activity);
        });
    }

    public final void dispatchForegroundChanged(boolean isForeground) {
        final List<ActivityMonitorChangeListener> listeners = JsonUtils.synchronizedListCopy(this.listeners);
        if (listeners.isEmpty()) {
            return;
        }
        this.taskManager.runOnPrimaryThread(() -> {
            notifyActiveChanged(listeners, isForeground);
        });
    }

    public final void exitForeground() {
        if (this.foreground) {
            this.foreground = false;
            dispatchForegroundChanged(false);
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    @UiThread
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        // do nothing
    }

    @Override
    @UiThread
    public synchronized void onActivityPaused(@NonNull Activity activity) {
        // Records the paused activity only when none is tracked, such as after a stop has cleared
        // the reference.
        if (this.currentActivity == null) {
            this.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityResumed(@NonNull Activity activity) {
        if (this.currentActivity == null) {
            this.currentActivity = new WeakReference<>(activity);
        }
        // Foreground is entered before the resume notice is dispatched.
        enterForeground();
        dispatchResumed(activity);
    }

    @Override
    @UiThread
    public synchronized void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // do nothing
    }

    @Override
    @UiThread
    public synchronized void onActivityStarted(@NonNull Activity activity) {
        // A start always replaces the tracked activity, making it the one whose stop can arm the
        // background check.
        this.currentActivity = new WeakReference<>(activity);
        enterForeground();
    }

    @Override
    @UiThread
    public synchronized void onActivityStopped(@NonNull Activity activity) {
        // Only a stop of the tracked activity arms the check. For example, if B started after A,
        // A's stop finds B tracked and does nothing. The reference is cleared in every case.
        if (this.foreground && this.currentActivity != null) {
            final Activity current = this.currentActivity.get();
            if (current != null && current.equals(activity)) {
                // app entering background state
                // monitor after delay
                this.delayedTask.cancel();
                // Cancelling and then restarting keeps a single pending check, due 3000 ms after
                // the latest matching stop.
                this.delayedTask.startDelayed(3000L);
            }
        }
        this.currentActivity = null;
    }

    @Override
    @UiThread
    public synchronized void onConfigurationChanged(@NonNull Configuration newConfig) {
        // do nothing
    }

    @Override
    @UiThread
    public synchronized void onLowMemory() {
        // do nothing
    }

    /**
     * Runs when the delayed check fires. Because it is synchronized, it cannot interleave with the
     * UI-thread callbacks that re-enter the foreground.
     */
    @Override
    @WorkerThread
    public synchronized void onTaskDoAction() {
        exitForeground();
    }

    @Override
    @UiThread
    public synchronized void onTrimMemory(int level) {
        // A hidden UI is taken as a definite background signal, so the pending check is dropped
        // and the state changes at once.
        if (this.foreground && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // app UI hidden!
            this.delayedTask.cancel();
            exitForeground();
        }
    }

    @Override
    public void removeActivityMonitorChangeListener(@NonNull ActivityMonitorChangeListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public synchronized void shutdown() {
        // The flag makes repeated calls no-ops. Listeners are cleared before unregistering, so
        // later dispatches find no listeners.
        if (!this.registered) return;
        this.registered = false;
        this.listeners.clear();

        // Unregister Activity LifeCycle callbacks
        if (this.context instanceof Application) {
            final Application application = (Application) this.context;
            // remove monitor callbacks
            application.unregisterActivityLifecycleCallbacks(this);
            this.context.unregisterComponentCallbacks(this);
        }
        this.delayedTask.cancel();
    }
}
