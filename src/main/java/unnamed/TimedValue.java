/*
 * Pairs a string with the wall-clock milliseconds at which create built it.
 */
package unnamed;

public final class TimedValue {
    public String value;
    public long timestamp;

    public static TimedValue create(String value) {
        TimedValue timedValue = new TimedValue();
        timedValue.value = value;
        timedValue.timestamp = System.currentTimeMillis();
        return timedValue;
    }
}
