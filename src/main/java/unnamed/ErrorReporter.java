/*
 * Reports a failure inside the crash SDK to its log.
 */
package unnamed;

public abstract class ErrorReporter {
    public static void report(Throwable error) {
        ReportLog.error(error);
    }
}
