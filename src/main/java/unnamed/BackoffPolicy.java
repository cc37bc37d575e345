/*
 * Throttles attempts to at most one per interval-long window measured with
 * Clock.getRealtimeMillis. A negative interval blocks every attempt and zero allows every attempt.
 * A positive interval lets attempt() reserve one slot per window, while status() reports the same
 * outcome without reserving. The public entry points are synchronized and share interval,
 * lastAttemptTime and attemptInProgress.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class BackoffPolicy implements ProfileListener {

    public long interval = 0;
    public long lastAttemptTime = 0;
    public boolean attemptInProgress = false;

    @NonNull
    public static ProfileListener build() {

        return new BackoffPolicy();
    }

    @Override
    public synchronized void setInterval(final long interval) {

        this.interval = interval;
        // Rechecks the window right away against the new length.
        updateWindow();
    }

    @NonNull
    @Override
    public synchronized RetryPolicy attempt() {

        return evaluate(true);
    }

    @NonNull
    @Override
    public synchronized RetryPolicy status() {

        return evaluate(false);
    }

    public synchronized boolean isBlocked() {

        return interval < 0;
    }

    @Override
    public synchronized boolean isReset() {

        return interval == 0;
    }

    public final RetryPolicy evaluate(final boolean reserveAccess) {

        if (isBlocked()) {
            return BackoffResults.buildAttemptNotAllowed();
        }

        if (isReset()) {
            return BackoffResults.buildAttemptAllowed();
        }

        updateWindow();

        // The delay is the time left in the window. For example, with interval 5000, a window
        // started at 1000 and now at 3000, the delay is 1000 + 5000 - 3000 = 3000 ms.
        if (attemptInProgress) {
            return BackoffResults.buildAttemptDelay(lastAttemptTime + interval - Clock.getRealtimeMillis());
        }

        if (reserveAccess) {
            attemptInProgress = true;
        }

        return BackoffResults.buildAttemptAllowed();
    }

    public final void updateWindow() {

        final long timeNow = Clock.getRealtimeMillis();
        // Once the window has fully elapsed, a new window starts now and any reservation is
        // dropped.
        if (timeNow >= lastAttemptTime + interval) {
            lastAttemptTime = timeNow;
            attemptInProgress = false;
        }
    }
}
