/*
 * Abstract time source whose subclasses report the current time in milliseconds.
 */
package unnamed;

public abstract class ElapsedClock {
    public abstract long getTimeMillis();
}
