/*
 * RetryPolicy answers of BackoffPolicy: an allowed attempt has its wait used up (isExhausted), a
 * delayed one may retry after the backoff, a disallowed one neither.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class BackoffResults implements RetryPolicy {
    public final boolean retry;
    public final long backoffMillis;
    public final boolean exhausted;

    public BackoffResults(boolean retry, long backoffMillis, boolean exhausted) {
        this.retry = retry;
        this.backoffMillis = backoffMillis;
        this.exhausted = exhausted;
    }

    @NonNull
    public static RetryPolicy buildAttemptAllowed() {
        return new BackoffResults(false, 0L, true);
    }

    @NonNull
    public static RetryPolicy buildAttemptNotAllowed() {
        return new BackoffResults(false, 0L, false);
    }

    @NonNull
    public static RetryPolicy buildAttemptDelay(long backoffMillis) {
        return new BackoffResults(true, backoffMillis, false);
    }

    @Override
    public boolean shouldRetry() {
        return retry;
    }

    @Override
    public long getBackoffMillis() {
        return backoffMillis;
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }
}
