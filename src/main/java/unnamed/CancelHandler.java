/*
 * Callback run once when a cancellable continuation is cancelled, with the cancellation cause.
 */
package unnamed;

public interface CancelHandler {
    void invoke(Throwable cause);
}
