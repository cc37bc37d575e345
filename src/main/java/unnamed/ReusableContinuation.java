/*
 * A continuation that can hand out the cancellable handler it used last, so that handler is reused
 * instead of a new one being built.
 */
package unnamed;

public interface ReusableContinuation {
    /** Returns the handler left from the last use and clears it, or null when there is none. */
    EventHandler claimReusable();
}
