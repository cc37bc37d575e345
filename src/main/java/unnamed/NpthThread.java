/*
 * The crash SDK's worker: a HandlerThread, its handler once the looper runs, and an optional
 * callback run after a native crash check.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class NpthThread {
    public final HandlerThread handlerThread;
    public volatile Handler handler;
    public volatile Runnable callback;

    public NpthThread(String name) {
        handlerThread = new HandlerThread(name) {
            @Override
            protected void onLooperPrepared() {
                handler();
            }
        };
    }

    /**
     * The handler of the worker's looper; waits for the looper of a started thread.
     */
    public synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    public boolean post(Runnable runnable) {
        return handler().post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler().postDelayed(runnable, delayMillis);
    }
}
