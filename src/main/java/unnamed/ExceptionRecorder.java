/*
 * Receives an exception together with its thread, time and crash log details.
 */
package unnamed;

public interface ExceptionRecorder {

    void recordException(long timestamp, Thread thread, Throwable throwable,
                         String crashlogFilePath, String breadcrumbs, boolean canContainPii);

}
