/*
 * Names of the Android log priorities that LogRecord prints.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

public final class LogLevel {
    private LogLevel() {
    }

    /**
     * The name of an Android priority, "VERBOSE" to "ERROR", or its first letter when shortForm is
     * true; an unknown priority gives its number.
     */
    @NonNull
    public static String fromLevel(int level, boolean shortForm) {
        final String name;
        switch (level) {
            case Log.VERBOSE: name = "VERBOSE"; break;
            case Log.DEBUG: name = "DEBUG"; break;
            case Log.INFO: name = "INFO"; break;
            case Log.WARN: name = "WARN"; break;
            case Log.ERROR: name = "ERROR"; break;
            default: return Integer.toString(level);
        }
        return shortForm ? name.substring(0, 1) : name;
    }
}
