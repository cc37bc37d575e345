package unnamed;

import androidx.annotation.WorkerThread;

/**
 * A listener interface for receiving notifications when activity states are changed.
 */
public interface ActivityActiveListener {
    @WorkerThread
    void onActivityActiveChanged(boolean isActive);
}
