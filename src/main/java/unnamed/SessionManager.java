/*
 * The tracker's session state as jobs read it.
 */
package unnamed;

public interface SessionManager {
    boolean isSessionActive();

    boolean isStateActive();

    int getStateActiveCount();

    long getUptimeMillis();
}
