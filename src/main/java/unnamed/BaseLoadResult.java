/*
 * Immutable record of one load attempt's outcome, cache flag, timing and log, exposed through
 * final LoadResult getters that subclasses cannot override.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseLoadResult implements LoadResult {

    public final boolean success;
    public final boolean cached;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final long durationMillis;

    public final JsonObject log;

    /**
     * Duration is stored as given, not derived from start and end; nothing checks that the three
     * agree, and the NonNull annotation on log only guides tooling.
     */
    public BaseLoadResult(boolean success, boolean cached, long startTimeMillis, long endTimeMillis, long durationMillis, @NonNull JsonObject log) {
        this.success = success;
        this.cached = cached;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.durationMillis = durationMillis;
        this.log = log;
    }

    @Override
    public final boolean isSuccess() {
        return this.success;
    }

    @Override
    public final boolean isCached() {
        return this.cached;
    }

    @Override
    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    @Override
    public final long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    @Override
    public final long getDurationMillis() {
        return this.durationMillis;
    }

    @Override
    @NonNull
    public final JsonObject getLog() {
        return this.log;
    }

}
