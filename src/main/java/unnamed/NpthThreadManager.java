/*
 * Lazily creates and starts one shared NpthThread named default_npth_thread, using double-checked
 * locking on the volatile thread field. getWorker returns the wrapper and startHandlerThread
 * returns its HandlerThread, and either call creates the thread on first use.
 */
package unnamed;

import android.os.HandlerThread;

public abstract class NpthThreadManager {
    public static volatile NpthThread thread;

    public static NpthThread getWorker() {
        if (thread == null) {
            startHandlerThread();
        }
        return thread;
    }

    public static HandlerThread startHandlerThread() {
        if (thread == null) {
            synchronized (NpthThreadManager.class) {
                // The second check inside the lock stops two racing callers from each creating and
                // starting a thread.
                if (thread == null) {
                    thread = new NpthThread("default_npth_thread");
                    // 启动线程
                    thread.handlerThread.start();
                }
            }
        }
        return thread.handlerThread;
    }
}
