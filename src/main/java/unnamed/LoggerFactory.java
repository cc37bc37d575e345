/*
 * Formats diagnostic, invalid-parameter, invalid-state, truncation and exception messages into
 * fixed text templates and sends them to a caller-supplied Logger at debug, info, warn or error
 * level. It also holds one lazily built LogSink in a static field that the whole process shares,
 * which getInstance creates once under a lock. The helpers keep no state of their own, so they can
 * be called in any order.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LoggerFactory
{
    /**
     * Null until the first getInstance call, after which it holds the sink returned by
     * LogSinkBuilder.build.
     */
    public static volatile LogSink logger;
    public static final Object lock = new Object();

    public static void debugDiagnostic(@NonNull final Logger logger, @NonNull final String message) {
        logger.debug("Kochava Diagnostic - " + message);
    }
    
    /**
     * Builds "<action> failure, parameter '<name>' is invalid" and appends " <details>" only when
     * details is non-null. For example, action "setUser", name "id" and details "empty" give
     * "setUser failure, parameter 'id' is invalid empty".
     */
    public static void errorInvalidParameter(@NonNull final Logger logger, @NonNull final String action, @NonNull final String parameterName, @Nullable final String details) {
        String text = action + " failure, parameter '" + parameterName + "' is invalid";
        if (details != null) {
            text = text + " " + details;
        }
        logger.error(text);
    }
    
    public static void errorInvalidState(@NonNull final Logger logger, @NonNull final String action, @NonNull final String message) {
        logger.error(action + " failure, " + message);
    }

    /**
     * Logs two entries: first the generic "<action> failure, unknown exception occurred" line,
     * then the throwable itself.
     */
    public static void errorUnknownException(@NonNull final Logger logger, @NonNull final String action, @NonNull final Throwable t) {
        errorInvalidState(logger, action, "unknown exception occurred");
        logger.error(t);
    }
    
    @NonNull
    public static LogSink getInstance() {
        // The outer null check skips the lock once the sink exists. The inner check stops a thread
        // that was waiting on the lock from building a second sink.
        if (LoggerFactory.logger == null) {
            final Object lock = LoggerFactory.lock;
            synchronized (lock) {
                if (LoggerFactory.logger == null) {
                    LoggerFactory.logger = LogSinkBuilder.build();
                }
            }
        }
        return LoggerFactory.logger;
    }

    public static void infoDiagnostic(@NonNull final Logger logger, @NonNull final String message) {
        logger.info("Kochava Diagnostic - " + message);
    }
    
    public static void warnInvalidParameter(@NonNull final Logger logger, @NonNull final String action, @NonNull final String parameterName, @Nullable final String details) {
        String text = action + " failure, parameter '" + parameterName + "' is invalid";
        if (details != null) {
            text = text + " " + details;
        }
        logger.warn(text);
    }
    
    public static void warnInvalidState(@NonNull final Logger logger, @NonNull final String action, @NonNull final String message) {
        logger.warn(action + " failure, " + message);
    }

    /**
     * Only reports the limit and does not shorten the text. For example, maxLength 256 yields "...
     * exceeds maximum length of 256 and will be truncated".
     */
    public static void warnTruncatedParameter(final int maxLength, @NonNull final Logger logger, @NonNull final String action, @NonNull final String parameterName) {
        logger.warn(action + " parameter '" + parameterName + "' exceeds maximum length of " + maxLength + " and will be truncated");
    }

    public static void warnUnknownException(@NonNull final Logger logger, @NonNull final String action, @NonNull final Throwable t) {
        warnInvalidState(logger, action, "unknown exception occurred");
        logger.warn(t);
    }
}
