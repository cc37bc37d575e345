/*
 * Callbacks, run on worker threads, for privacy deny-list and sleep changes.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface PrivacyChangeListener {
    @WorkerThread
    void onPrivacyDenyListChanged();

    @WorkerThread
    void onPrivacySleepChanged();
}
