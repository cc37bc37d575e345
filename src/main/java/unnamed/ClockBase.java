/*
 * Captures the elapsed-since-boot clock and the wall clock once, when the class is initialized,
 * together with their difference. Wall time can then be estimated as elapsedRealtime plus
 * clockOffsetMillis.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ClockBase {
    public static final int INITIAL_FLAG;
    // The base wall clock time, in milliseconds.
    public static volatile long wallClockBaseMillis;
    // The base elapsed clock time, in milliseconds.
    public static volatile long elapsedBaseMillis;
    // The difference between wall time and elapsed time.
    public static volatile long clockOffsetMillis;
    static {
        INITIAL_FLAG = 0;
        long elapsedBaseMillis = SystemClock.elapsedRealtime();
        long wallClockBaseMillis = System.currentTimeMillis();
        // The three fields are written together under the class lock. Because they are volatile,
        // other threads see the stored values.
        synchronized (ClockBase.class) {
            ClockBase.wallClockBaseMillis = wallClockBaseMillis;
            ClockBase.elapsedBaseMillis = elapsedBaseMillis;
            clockOffsetMillis = wallClockBaseMillis - elapsedBaseMillis;
        }
    }

}
