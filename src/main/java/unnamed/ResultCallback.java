/*
 * Callback receiving a ResultView, a ResultEvent and a ScheduleCallback in one onResult call.
 */
package unnamed;

public interface ResultCallback {
    void onResult(
            ResultView remoteViews,
            ResultEvent ipEvent,
            ScheduleCallback callback);
}
