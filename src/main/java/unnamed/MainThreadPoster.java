/*
 * Queues runnables on the main Looper through a fresh Handler, either at once or after a delay in
 * milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Helper class for posting methods to the main thread.
 */
public abstract class MainThreadPoster {

    public static void postToMainThread(final Runnable aRunnable) {

        // A zero delay still queues the runnable behind pending messages instead of running it
        // inline.
        final long delayMs = 0L;

        MainThreadPoster.postToMainThreadDelayed(aRunnable, delayMs);
    }

    public static void postToMainThreadDelayed(final Runnable aRunnable, final long aDelayMillis) {

        // Binding the Handler to the main looper, not the caller's looper, makes this usable from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(aRunnable, aDelayMillis);
    }
}
