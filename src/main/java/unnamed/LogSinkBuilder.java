/*
 * The shared LogSink: entries at or above its level become a LogRecord printed to the Android
 * log under the company tag.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LogSinkBuilder implements LogSink {
    @NonNull
    public static final String companyTag = "KVA";

    /**
     * Entries below this Android priority are dropped.
     */
    public final int level;

    public LogSinkBuilder(int level) {
        this.level = level;
    }

    @NonNull
    public static LogSink build() {
        return new LogSinkBuilder(Log.INFO);
    }

    @Override
    public void log(int level, @NonNull String tag, @NonNull String category, @Nullable Object value) {
        if (level < this.level) {
            return;
        }
        LogRecord.build(level, companyTag, tag, category, value).print();
    }

    @NonNull
    @Override
    public Logger buildClassLogger(@NonNull String tag, @NonNull String category) {
        return DiagnosticLogger.create(this, tag, category);
    }
}
