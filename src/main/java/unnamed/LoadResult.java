/*
 * Outcome of one load: success, whether it came from cache, its timing and its log.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface LoadResult {
    boolean isSuccess();

    boolean isCached();

    long getStartTimeMillis();

    long getEndTimeMillis();

    long getDurationMillis();

    @NonNull
    JsonObject getLog();
}
