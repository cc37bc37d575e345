/*
 * Read-only retry settings: a backoff, a cap and the wait before install tracking in milliseconds,
 * and a waterfall of waits given both as a millisecond array and as a JSON array of seconds. It
 * also exposes tracking URLs and a JSON form of the whole policy.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface RetryPolicy2 {
    long getRetryBackoffMillis();

    long getRetryMaxMillis();

    long getTrackingWaitMillis();

    @NonNull
    long[] getRetryWaterfallMillisAsArray();

    @NonNull
    JsonArrayWrapper getRetryWaterfallSeconds();

    @NonNull
    TrackingUrls getUrls();

    @NonNull
    JsonObject toJson();
}
