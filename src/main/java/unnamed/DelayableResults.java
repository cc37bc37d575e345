/*
 * Delayable state of a dependency: met, not met, or not met with a delay before the next check.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class DelayableResults implements Delayable {
    public final boolean ready;
    public final long delayMillis;

    public DelayableResults(boolean ready, long delayMillis) {
        this.ready = ready;
        this.delayMillis = delayMillis;
    }

    @NonNull
    public static Delayable buildMet() {
        return new DelayableResults(true, 0L);
    }

    @NonNull
    public static Delayable buildNotMet() {
        return new DelayableResults(false, 0L);
    }

    @NonNull
    public static Delayable buildNotMetWithDelay(long delayMillis) {
        return new DelayableResults(false, delayMillis);
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public boolean isReady() {
        return ready;
    }
}
