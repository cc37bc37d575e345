/*
 * Job initialization result: go on to the action, optionally within a timeout.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ContinueResult implements InitResult {
    public final long timeoutMillis;

    public ContinueResult(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @NonNull
    public static InitResult build() {
        return new ContinueResult(0L);
    }

    @NonNull
    public static InitResult buildWithTimeout(long timeoutMillis) {
        return new ContinueResult(timeoutMillis);
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
