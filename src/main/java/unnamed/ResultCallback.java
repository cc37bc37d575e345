/*
 * Callback receiving a RemoteViews, a ResultEvent and a ScheduleCallback in one onResult call.
 */
package unnamed;

import android.widget.RemoteViews;

public interface ResultCallback {
    void onResult(
            RemoteViews remoteViews,
            ResultEvent ipEvent,
            ScheduleCallback callback);
}
