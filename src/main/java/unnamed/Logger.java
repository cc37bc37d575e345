/*
 * Class logger contract: trace, debug, info, warn and error, each for a plain value and for the
 * diagnostic, invalid-parameter, invalid-state, truncated-parameter and unknown-exception message
 * forms. DiagnosticLogger implements it over a LogSink.
 */
package unnamed;

/**
 * Five level prefixes (trace, debug, info, warn, error) times six forms give the thirty methods. A
 * new form therefore needs one method at every level to keep the set complete.
 */
public interface Logger {
    /**
     * The plain-value form takes any Object, while the diagnostic form takes only a String.
     */
    void debug(Object value);

    void debugDiagnostic(String message);

    /**
     * The invalid-parameter forms carry three separate strings (action, parameter name and
     * details) rather than one message, so an implementation builds the final text.
     */
    void debugInvalidParameter(String action, String parameterName, String details);

    void debugInvalidState(String action, String reason);

    /**
     * The truncated-parameter forms pass the limit as an int next to the action and parameter
     * name; no parameter value is passed in.
     */
    void debugTruncatedParameter(String action, String parameterName, int maxLength);

    /**
     * The unknown-exception forms keep the Throwable itself, so an implementation can log its
     * stack trace and not just a message.
     */
    void debugUnknownException(String action, Throwable throwable);

    void error(Object value);

    void errorDiagnostic(String message);

    void errorInvalidParameter(String action, String parameterName, String details);

    void errorInvalidState(String action, String reason);

    void errorTruncatedParameter(String action, String parameterName, int maxLength);

    void errorUnknownException(String action, Throwable throwable);

    void info(Object value);

    void infoDiagnostic(String message);

    void infoInvalidParameter(String action, String parameterName, String details);

    void infoInvalidState(String action, String reason);

    void infoTruncatedParameter(String action, String parameterName, int maxLength);

    void infoUnknownException(String action, Throwable throwable);

    void trace(Object value);

    void traceDiagnostic(String message);

    void traceInvalidParameter(String action, String parameterName, String details);

    void traceInvalidState(String action, String reason);

    void traceTruncatedParameter(String action, String parameterName, int maxLength);

    void traceUnknownException(String action, Throwable throwable);

    void warn(Object value);

    void warnDiagnostic(String message);

    void warnInvalidParameter(String action, String parameterName, String details);

    void warnInvalidState(String action, String reason);

    void warnTruncatedParameter(String action, String parameterName, int maxLength);

    void warnUnknownException(String action, Throwable throwable);
}
