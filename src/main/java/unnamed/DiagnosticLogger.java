package unnamed;

/**
 * Sends every message to one sink with a fixed tag and category. The level numbers rise with
 * severity: trace 2, debug 3, info 4, warn 5, error 6.
 */
public final class DiagnosticLogger implements Logger {
    public final String logCategory;
    public final String logTag;
    public final LogSink sink;

    /**
     * The order is sink, then tag, then category. Swapping the two strings at a call site swaps
     * them in every entry.
     */
    public DiagnosticLogger(LogSink logSink, String str, String str2) {
        this.sink = logSink;
        this.logTag = str;
        this.logCategory = str2;
    }

    public static Logger create(LogSink logSink, String str, String str2) {
        return new DiagnosticLogger(logSink, str, str2);
    }

    /**
     * Only this kind of message gets the fixed prefix. The other helpers send their text without
     * it.
     */
    public final void logDiagnostic(int i, String str) {
        this.sink.log(i, this.logTag, this.logCategory, "Kochava Diagnostic - " + str);
    }

    /**
     * For example, ("setUser", "id", null) gives "setUser failure, parameter 'id' is invalid". A
     * non-null extra is added after one space.
     */
    public final void logInvalidParameter(int i, String str, String str2, String str3) {
        String str4 = str + " failure, parameter '" + str2 + "' is invalid";
        if (str3 != null) {
            str4 = str4 + " " + str3;
        }
        this.sink.log(i, this.logTag, this.logCategory, str4);
    }

    public final void logInvalidState(int i, String str, String str2) {
        this.sink.log(i, this.logTag, this.logCategory, str + " failure, " + str2);
    }

    /**
     * For example, ("init", "name", 256) gives "init parameter 'name' exceeds maximum length of
     * 256 and will be truncated". This method only logs; it does not truncate anything.
     */
    public final void logTruncatedParameter(int i, String str, String str2, int i2) {
        this.sink.log(i, this.logTag, this.logCategory, str + " parameter '" + str2 + "' exceeds maximum length of " + i2 + " and will be truncated");
    }

    /**
     * This writes two separate entries at the same level, the summary first and then the throwable
     * itself.
     */
    public final void logUnknownException(int i, String str, Throwable th) {
        logInvalidState(i, str, "unknown exception occurred");
        this.sink.log(i, this.logTag, this.logCategory, th);
    }

    /**
     * The object goes to the sink unformatted, with no prefix or template.
     */
    @Override
    public void debug(Object obj) {
        this.sink.log(3, this.logTag, this.logCategory, obj);
    }

    @Override
    public void debugDiagnostic(String str) {
        logDiagnostic(3, str);
    }

    @Override
    public void debugInvalidParameter(String str, String str2, String str3) {
        logInvalidParameter(3, str, str2, str3);
    }

    @Override
    public void debugInvalidState(String str, String str2) {
        logInvalidState(3, str, str2);
    }

    @Override
    public void debugTruncatedParameter(String str, String str2, int i) {
        logTruncatedParameter(3, str, str2, i);
    }

    @Override
    public void debugUnknownException(String str, Throwable th) {
        logUnknownException(3, str, th);
    }

    @Override
    public void error(Object obj) {
        this.sink.log(6, this.logTag, this.logCategory, obj);
    }

    @Override
    public void errorDiagnostic(String str) {
        logDiagnostic(6, str);
    }

    @Override
    public void errorInvalidParameter(String str, String str2, String str3) {
        logInvalidParameter(6, str, str2, str3);
    }

    @Override
    public void errorInvalidState(String str, String str2) {
        logInvalidState(6, str, str2);
    }

    @Override
    public void errorTruncatedParameter(String str, String str2, int i) {
        logTruncatedParameter(6, str, str2, i);
    }

    @Override
    public void errorUnknownException(String str, Throwable th) {
        logUnknownException(6, str, th);
    }

    @Override
    public void info(Object obj) {
        this.sink.log(4, this.logTag, this.logCategory, obj);
    }

    @Override
    public void infoDiagnostic(String str) {
        logDiagnostic(4, str);
    }

    @Override
    public void infoInvalidParameter(String str, String str2, String str3) {
        logInvalidParameter(4, str, str2, str3);
    }

    @Override
    public void infoInvalidState(String str, String str2) {
        logInvalidState(4, str, str2);
    }

    @Override
    public void infoTruncatedParameter(String str, String str2, int i) {
        logTruncatedParameter(4, str, str2, i);
    }

    @Override
    public void infoUnknownException(String str, Throwable th) {
        logUnknownException(4, str, th);
    }

    @Override
    public void trace(Object obj) {
        this.sink.log(2, this.logTag, this.logCategory, obj);
    }

    @Override
    public void traceDiagnostic(String str) {
        logDiagnostic(2, str);
    }

    @Override
    public void traceInvalidParameter(String str, String str2, String str3) {
        logInvalidParameter(2, str, str2, str3);
    }

    @Override
    public void traceInvalidState(String str, String str2) {
        logInvalidState(2, str, str2);
    }

    @Override
    public void traceTruncatedParameter(String str, String str2, int i) {
        logTruncatedParameter(2, str, str2, i);
    }

    @Override
    public void traceUnknownException(String str, Throwable th) {
        logUnknownException(2, str, th);
    }

    @Override
    public void warn(Object obj) {
        this.sink.log(5, this.logTag, this.logCategory, obj);
    }

    @Override
    public void warnDiagnostic(String str) {
        logDiagnostic(5, str);
    }

    @Override
    public void warnInvalidParameter(String str, String str2, String str3) {
        logInvalidParameter(5, str, str2, str3);
    }

    @Override
    public void warnInvalidState(String str, String str2) {
        logInvalidState(5, str, str2);
    }

    @Override
    public void warnTruncatedParameter(String str, String str2, int i) {
        logTruncatedParameter(5, str, str2, i);
    }

    @Override
    public void warnUnknownException(String str, Throwable th) {
        logUnknownException(5, str, th);
    }
}
