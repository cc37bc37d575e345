/*
 * Logs a throwable at level 6 under a tag, only when the writer's level is 6 or lower.
 */
package unnamed;

public abstract class LogUtils {

    public static final void logError(LogWriter log, String tag, Throwable throwable) {

        if (log.getLevel() <= 6) {

            String extraInfo = null;

            log.log(tag, 6, extraInfo, throwable);
        }
    }
}
