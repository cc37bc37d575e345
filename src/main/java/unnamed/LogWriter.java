/*
 * Writes log lines at or above its level (Android log levels, 6 is error).
 */
package unnamed;

public interface LogWriter {
    int getLevel();

    void log(String tag, int level, String message, Throwable throwable);
}
