/*
 * A listener of the main looper's message dispatches: it is told when one begins and ends while it
 * is valid. The time of the latest dispatch is shared by all listeners.
 */
package unnamed;

public abstract class TraceListener {
    public static volatile long dispatchTimeMs;
    public static volatile long dispatchThreadTimeMs;

    public volatile boolean dispatching;

    public abstract boolean isValid();

    public void dispatchBegin(String log) {
        dispatching = true;
    }

    public void dispatchEnd(String log) {
        dispatching = false;
    }
}
