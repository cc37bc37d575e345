/*
 * Destination of log entries (level, tag, category, value) and the factory of class loggers
 * that write to it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {
    void log(int level, @NonNull String tag, @NonNull String category, @Nullable Object value);

    @NonNull
    Logger buildClassLogger(@NonNull String tag, @NonNull String category);
}
