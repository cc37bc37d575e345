/*
 * A task that runs its action once after a delay, until cancelled.
 */
package unnamed;

public interface ScheduledTask {
    void startDelayed(long delayMillis);

    void cancel();
}
