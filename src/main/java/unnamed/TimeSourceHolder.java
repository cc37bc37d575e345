/*
 * The clock that dispatchers read the time from: the system clock.
 */
package unnamed;

import java.time.Clock;

public abstract class TimeSourceHolder {
    private static final Clock CLOCK = Clock.systemUTC();

    public static Clock current() {
        return CLOCK;
    }
}
