/*
 * Hears foreground changes and activity resumes from an ActivityMonitor.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityMonitorChangeListener extends ActivityActiveListener {
    void onActivityResumed(@NonNull Activity activity);
}
