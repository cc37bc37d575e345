/*
 * Periodic worker-thread job that reads the app's stored config and hands it to ConfigSender
 * unless ConfigUtils says to skip it. schedule posts REFRESH_TASK after 100 ms, and that runnable
 * posts a fresh task built with a 30000 ms interval.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public final class ConfigRefreshTask extends PeriodicTask {
    public static Runnable REFRESH_TASK = new Runnable() {
        @Override
        public final void run() {
            // Drops any other pending copies of this runnable, so several schedule calls in a row
            // yield a single task.
            NpthThreadManager.getWorker().handler.removeCallbacks(this);
            NpthThreadManager.getWorker().post(new ConfigRefreshTask(NpthThreadManager.getWorker().handler, AppInfo.getContext()));
        }
    };
    public Context context;

    public ConfigRefreshTask(Handler handler, Context context) {
        super(handler, 30000L);
        this.context = context;
    }

    public static void schedule() {
        NpthThreadManager.getWorker().postDelayed(REFRESH_TASK, 100L);
    }

    @Override
    public final void run() {
        Map config = null;
        try {
            // A failed read is swallowed and leaves config null; a null config skips the skip test
            // and is still passed to send.
            config = AppInfo.getInstance().store.getAll();
        } catch (Throwable ignored) {
        }
        try {
            // Only the skip branch reschedules; after a send this method does not repost the task,
            // and any exception is swallowed.
            if (config != null && ConfigUtils.shouldSkip(config)) {
                reschedule(getInterval());
            } else {
                ConfigSender.getInstance().send(config, SendOptions.current());
            }
        } catch (Throwable ignored) {
        }
    }
}
