/*
 * Single-method callback for a schedule event, taking a nullable exception.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ScheduleCallback {
    void onSchedule(@Nullable Exception exception);

}
