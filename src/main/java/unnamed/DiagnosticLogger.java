/*
 * Builds log messages and passes them to a LogSink along with a tag and category fixed at
 * construction. Each public Logger method picks an android.util.Log level (trace maps to VERBOSE)
 * and then either calls one of five shared formatters or hands a raw object straight to the sink.
 * This class applies no level filtering, so every call reaches the sink and any filtering is up to
 * the sink.
 */
package unnamed;

import android.util.Log;

public final class DiagnosticLogger implements Logger {
    /**
     * Category and tag go unchanged into every sink call, so all output from one instance shares
     * them.
     */
    public final String logCategory;
    public final String logTag;
    public final LogSink sink;

    public DiagnosticLogger(LogSink logSink, String tag, String category) {
        this.sink = logSink;
        this.logTag = tag;
        this.logCategory = category;
    }

    /**
     * Static factory that returns the Logger interface type; it gives the same result as calling
     * the constructor directly.
     */
    public static Logger create(LogSink logSink, String tag, String category) {
        return new DiagnosticLogger(logSink, tag, category);
    }

    /**
     * Adds a fixed diagnostic label in front of the message before sending it at the given level.
     */
    public final void logDiagnostic(int level, String message) {
        this.sink.log(level, this.logTag, this.logCategory, "Kochava Diagnostic - " + message);
    }

    /**
     * With action track, parameter name and null details, the message is: track failure, parameter
     * 'name' is invalid. Non-null details are added after a single space.
     */
    public final void logInvalidParameter(int level, String action, String parameterName, String details) {
        String message = action + " failure, parameter '" + parameterName + "' is invalid";
        if (details != null) {
            message = message + " " + details;
        }
        this.sink.log(level, this.logTag, this.logCategory, message);
    }

    /**
     * Joins action and reason with a comma, so action init and reason not started give: init
     * failure, not started.
     */
    public final void logInvalidState(int level, String action, String reason) {
        this.sink.log(level, this.logTag, this.logCategory, action + " failure, " + reason);
    }

    /**
     * Only reports the limit, because no value is passed in and nothing is truncated here. Action
     * send, parameter id and limit 256 give: send parameter 'id' exceeds maximum length of 256 and
     * will be truncated.
     */
    public final void logTruncatedParameter(int level, String action, String parameterName, int maxLength) {
        this.sink.log(level, this.logTag, this.logCategory, action + " parameter '" + parameterName + "' exceeds maximum length of " + maxLength + " and will be truncated");
    }

    /**
     * Makes two sink calls at the same level: first the generic failure line built by
     * logInvalidState, then the throwable itself through the sink's object overload.
     */
    public final void logUnknownException(int level, String action, Throwable throwable) {
        logInvalidState(level, action, "unknown exception occurred");
        this.sink.log(level, this.logTag, this.logCategory, throwable);
    }

    /**
     * Raw-value methods like this one skip all formatting and pass the object to the sink as it
     * is.
     */
    @Override
    public void debug(Object value) {
        this.sink.log(Log.DEBUG, this.logTag, this.logCategory, value);
    }

    @Override
    public void debugDiagnostic(String message) {
        logDiagnostic(Log.DEBUG, message);
    }

    @Override
    public void debugInvalidParameter(String action, String parameterName, String details) {
        logInvalidParameter(Log.DEBUG, action, parameterName, details);
    }

    @Override
    public void debugInvalidState(String action, String reason) {
        logInvalidState(Log.DEBUG, action, reason);
    }

    @Override
    public void debugTruncatedParameter(String action, String parameterName, int maxLength) {
        logTruncatedParameter(Log.DEBUG, action, parameterName, maxLength);
    }

    /**
     * The unknown-exception variants log twice per call, as logUnknownException does.
     */
    @Override
    public void debugUnknownException(String action, Throwable throwable) {
        logUnknownException(Log.DEBUG, action, throwable);
    }

    @Override
    public void error(Object value) {
        this.sink.log(Log.ERROR, this.logTag, this.logCategory, value);
    }

    @Override
    public void errorDiagnostic(String message) {
        logDiagnostic(Log.ERROR, message);
    }

    @Override
    public void errorInvalidParameter(String action, String parameterName, String details) {
        logInvalidParameter(Log.ERROR, action, parameterName, details);
    }

    @Override
    public void errorInvalidState(String action, String reason) {
        logInvalidState(Log.ERROR, action, reason);
    }

    @Override
    public void errorTruncatedParameter(String action, String parameterName, int maxLength) {
        logTruncatedParameter(Log.ERROR, action, parameterName, maxLength);
    }

    @Override
    public void errorUnknownException(String action, Throwable throwable) {
        logUnknownException(Log.ERROR, action, throwable);
    }

    @Override
    public void info(Object value) {
        this.sink.log(Log.INFO, this.logTag, this.logCategory, value);
    }

    @Override
    public void infoDiagnostic(String message) {
        logDiagnostic(Log.INFO, message);
    }

    @Override
    public void infoInvalidParameter(String action, String parameterName, String details) {
        logInvalidParameter(Log.INFO, action, parameterName, details);
    }

    @Override
    public void infoInvalidState(String action, String reason) {
        logInvalidState(Log.INFO, action, reason);
    }

    @Override
    public void infoTruncatedParameter(String action, String parameterName, int maxLength) {
        logTruncatedParameter(Log.INFO, action, parameterName, maxLength);
    }

    @Override
    public void infoUnknownException(String action, Throwable throwable) {
        logUnknownException(Log.INFO, action, throwable);
    }

    /**
     * The trace family uses Log.VERBOSE, the lowest android.util.Log priority, because there is no
     * separate trace level.
     */
    @Override
    public void trace(Object value) {
        this.sink.log(Log.VERBOSE, this.logTag, this.logCategory, value);
    }

    @Override
    public void traceDiagnostic(String message) {
        logDiagnostic(Log.VERBOSE, message);
    }

    @Override
    public void traceInvalidParameter(String action, String parameterName, String details) {
        logInvalidParameter(Log.VERBOSE, action, parameterName, details);
    }

    @Override
    public void traceInvalidState(String action, String reason) {
        logInvalidState(Log.VERBOSE, action, reason);
    }

    @Override
    public void traceTruncatedParameter(String action, String parameterName, int maxLength) {
        logTruncatedParameter(Log.VERBOSE, action, parameterName, maxLength);
    }

    @Override
    public void traceUnknownException(String action, Throwable throwable) {
        logUnknownException(Log.VERBOSE, action, throwable);
    }

    @Override
    public void warn(Object value) {
        this.sink.log(Log.WARN, this.logTag, this.logCategory, value);
    }

    @Override
    public void warnDiagnostic(String message) {
        logDiagnostic(Log.WARN, message);
    }

    @Override
    public void warnInvalidParameter(String action, String parameterName, String details) {
        logInvalidParameter(Log.WARN, action, parameterName, details);
    }

    @Override
    public void warnInvalidState(String action, String reason) {
        logInvalidState(Log.WARN, action, reason);
    }

    @Override
    public void warnTruncatedParameter(String action, String parameterName, int maxLength) {
        logTruncatedParameter(Log.WARN, action, parameterName, maxLength);
    }

    @Override
    public void warnUnknownException(String action, Throwable throwable) {
        logUnknownException(Log.WARN, action, throwable);
    }
}
