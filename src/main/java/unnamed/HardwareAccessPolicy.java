/*
 * Decides whether hardware use is allowed, per target on the main thread or without a target on a
 * worker thread.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import org.jetbrains.annotations.NotNull;

public interface HardwareAccessPolicy {
    @MainThread
    boolean allowHardwareMainThread(@NotNull HardwareTarget target);

    @WorkerThread
    boolean allowHardwareWorkerThread();
}
