/*
 * Reports whether the calling thread is the one that owns Android's main Looper.
 */
package unnamed;

import android.os.Looper;

public abstract class MainThreadChecker {

    public static boolean isMainThread() {

        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
