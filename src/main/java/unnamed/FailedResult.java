/*
 * The final state of a job that ended with an exception. The four-argument constructor is the form
 * with default arguments: bit 1 of mask leaves handled at false.
 */
package unnamed;

public class FailedResult {
    public final Throwable cause;
    public final boolean handled;

    public FailedResult(Throwable cause, boolean handled, int mask, Object marker) {
        this.cause = cause;
        this.handled = (mask & 2) == 0 && handled;
    }

    @Override
    public String toString() {
        return "FailedResult[" + cause + ']';
    }
}
