/*
 * Foreground tracking of the app's activities (ForegroundMonitor).
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ActivityMonitor {
    boolean isForeground();

    /**
     * Registered listeners receive foreground changes and activity resumes through
     * ActivityMonitorChangeListener.
     */
    void addActivityMonitorChangeListener(@NonNull ActivityMonitorChangeListener listener);

    void removeActivityMonitorChangeListener(@NonNull ActivityMonitorChangeListener listener);

    void shutdown();
}
