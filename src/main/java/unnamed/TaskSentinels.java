/*
 * Holds two named Symbol sentinels with getters, and converts milliseconds to nanoseconds, mapping
 * zero or negative input to 0 and saturating at Long.MAX_VALUE.
 */
package unnamed;

public abstract class TaskSentinels {

    public static final Symbol getClosedEmpty() {
        return CLOSED_EMPTY;
    }

    public static final Symbol getRemovedTask() {
        return REMOVED_TASK;
    }

    public static final long toNanos(long ms) {
        if (ms <= 0) return 0;
        return (ms >= (Long.MAX_VALUE / 1000000L)) ? Long.MAX_VALUE : (ms * 1000000L);
    }

    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
}
