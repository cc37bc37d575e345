/*
 * Static time helpers with optional overrides for wall-clock and elapsed time, plus unit
 * conversions, UTC formatting and sleeping. Every method that reads the current wall time goes
 * through getCurrentTimeMillis, so one override also fixes currentDate, millisSince and
 * secondsSince. The overrides are volatile statics, so a value set on one thread is seen by all;
 * resetOverride returns both to the real clocks.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Clock {

    /**
     * A negative value means no override; any value of zero or more, including 0, replaces the
     * real clock.
     */
    public static volatile long currentTimeMillisOverride = -1;
    public static volatile long realtimeMillisOverride = -1;

    // ==============================================================================================
    // Get current time =============================================================================
    // ==============================================================================================

    public static long getCurrentTimeMillis() {
        if (currentTimeMillisOverride >= 0) {
            return currentTimeMillisOverride;
        }
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return getCurrentTimeMillis() / 1000;
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    @NonNull // calling getCurrentTimeMillis ensures we're OK with override
    public static Date currentDate() {
        return new Date(Clock.getCurrentTimeMillis());
    }

    public static double millisToSecondsPrecise(long durationMillis) {
        // Keeps fractions: 1500 ms gives 1.5.
        return durationMillis / 1000d;
    }

    public static long getRealtimeMillis() {
        if (realtimeMillisOverride >= 0) {
            return realtimeMillisOverride;
        }
        // Elapsed time since boot; unlike wall time it does not move when the system clock is
        // changed.
        return SystemClock.elapsedRealtime();
    }

    public static double roundToFourDecimals(double value) {
        // Example: 1.234567 times 10000 is 12345.67, which rounds to 12346 and divides back to
        // 1.2346.
        return Math.round(value * 10000d) / 10000d;
    }

    @NonNull
    public static String formatDateIso8601(@NonNull Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The trailing 'Z' is a literal, so it is only correct because the zone is forced to UTC
        // here.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    @NonNull
    public static String formatDateYmd(@NonNull Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    public static long secondsToMillis(double seconds) {
        // Rounds rather than truncates: 1.5 seconds gives 1500 ms.
        return Math.round(seconds * 1000d);
    }

    @VisibleForTesting
    public static long getCurrentTimeMillisOverride() {
        return currentTimeMillisOverride;
    }

    @VisibleForTesting
    public static long getRealtimeMillisOverride() {
        return realtimeMillisOverride;
    }

    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
        }
    }

    public static long millisSince(long startTimeMillis) {
        return getCurrentTimeMillis() - startTimeMillis;
    }

    public static double secondsSince(long startTimeMillis) {
        // Example: a start 1234 ms ago gives 1.234 seconds.
        return roundToFourDecimals(millisToSecondsPrecise(millisSince(startTimeMillis)));
    }

    @VisibleForTesting
    public static void resetOverride() {
        currentTimeMillisOverride = -1;
        realtimeMillisOverride = -1;
    }

    @VisibleForTesting
    public static void setCurrentTimeMillisOverride(long currentTimeMillisOverride) {
        Clock.currentTimeMillisOverride = currentTimeMillisOverride;
    }

    @VisibleForTesting
    public static void setRealtimeMillisOverride(long realtimeMillisOverride) {
        Clock.realtimeMillisOverride = realtimeMillisOverride;
    }

    @WorkerThread
    public static void sleepSeconds(long sleepSeconds) {
        // The multiply can overflow for very large second counts.
        sleepMillis(sleepSeconds * 1000);
    }
}
