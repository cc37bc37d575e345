/*
 * One tracker payload: a POST of its data to the endpoint of its type, or a GET of a given URL
 * (a click). fill lets the data point manager write the event and identity data into it; transmit
 * sends it once with the given attempt number and retry waterfall.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Fields from startTimeMillis to stateActiveCount are only written out by toJson in this class,
 * and the request itself is handed to the data point manager in fill.
 */
public final class BaseRequest implements QueuedPayload {
    @NonNull
    public final PayloadType payloadType;
    @NonNull
    public final PayloadMethod payloadMethod;
    public final long startTimeMillis;
    public final int startCount;
    public final long createdMillis;
    /**
     * A GET built by buildGetWithUrl always has 0 here, with stateActive false and
     * stateActiveCount 0.
     */
    public final long uptimeMillis;
    public final boolean stateActive;
    public final int stateActiveCount;
    /**
     * The URL of a GET; a POST goes to its type's URL.
     */
    @Nullable
    public final Uri url;
    /**
     * Starts empty; fill merges the identity fields into its top level and nests the event object
     * under "data", and a POST sends it as the body.
     */
    @NonNull
    public final JsonObject data = JsonProperties.build();
    /**
     * Volatile because transmit sets it on a worker thread while getAttemptCount and toJson may
     * read it elsewhere; it stays 0 until the first transmit.
     */
    public volatile int attemptCount = 0;

    public BaseRequest(@NonNull PayloadType payloadType, @NonNull PayloadMethod payloadMethod, long startTimeMillis, int startCount, long createdMillis, long uptimeMillis, boolean stateActive, int stateActiveCount, @Nullable Uri url) {
        this.payloadType = payloadType;
        this.payloadMethod = payloadMethod;
        this.startTimeMillis = startTimeMillis;
        this.startCount = startCount;
        this.createdMillis = createdMillis;
        this.uptimeMillis = uptimeMillis;
        this.stateActive = stateActive;
        this.stateActiveCount = stateActiveCount;
        this.url = url;
    }

    @NonNull
    public static BaseRequest buildPost(@NonNull PayloadType payloadType, long startTimeMillis, int startCount, long createdMillis, long uptimeMillis, boolean stateActive, int stateActiveCount) {
        return new BaseRequest(payloadType, PayloadMethod.Post, startTimeMillis, startCount, createdMillis, uptimeMillis, stateActive, stateActiveCount, null);
    }

    @NonNull
    public static BaseRequest buildGetWithUrl(@NonNull PayloadType payloadType, long startTimeMillis, int startCount, long createdMillis, @NonNull Uri url) {
        return new BaseRequest(payloadType, PayloadMethod.Get, startTimeMillis, startCount, createdMillis, 0L, false, 0, url);
    }

    @NonNull
    public Uri getUrl() {
        // A POST made by buildPost has no URL of its own, so it resolves to its payload type's
        // URL; a GET keeps the URL it was built with.
        return (url != null) ? url : payloadType.getUrl();
    }

    @WorkerThread
    public void fill(@NonNull Context context, @NonNull ConsentManager dataPointManager) {
        JsonObject event = JsonProperties.build();
        JsonObject identity = JsonProperties.build();
        // The manager fills two fresh objects, so nothing from earlier data leaks into them before
        // they are merged below.
        dataPointManager.fillPayload(context, this, true, event, identity);
        data.join(identity);
        data.setJsonObject("data", event);
    }

    @NonNull
    @WorkerThread
    public HttpTrace transmit(@NonNull Context context, int attemptCount, @NonNull long[] retryWaterfallMillis) {
        // Recorded before sending, so getAttemptCount and toJson report the attempt in flight even
        // if the send fails.
        this.attemptCount = attemptCount;
        // Only a POST carries data; a GET sends just its URL, so the filled data goes nowhere for
        // a click.
        TransmitRequest request = (payloadMethod == PayloadMethod.Post)
                ? HttpRequestHelper.buildPost(context, getUrl(), data.toJsonElement())
                : HttpRequestHelper.buildGet(context, getUrl());
        request.setRetryWaterfallMillis(retryWaterfallMillis);
        // The handler looks only at the success flag; the attempt count and response body are
        // ignored, giving a plain success or failure answer.
        return request.transmit(attemptCount, (count, success, body) -> success ? Responses.buildSuccess() : Responses.buildFailure());
    }

    @NonNull
    @Override
    public PayloadMethod getPayloadMethod() {
        return payloadMethod;
    }

    @NonNull
    @Override
    public PayloadType getPayloadType() {
        return payloadType;
    }

    @Override
    public int getAttemptCount() {
        return attemptCount;
    }

    @Override
    public long getCreatedMillis() {
        return createdMillis;
    }

    /**
     * A payload stays queued until it is sent.
     */
    @Override
    public boolean isRetryable() {
        return true;
    }

    /**
     * Sent as soon as its queue runs.
     */
    @Override
    public long getDelayMillis() {
        return 0L;
    }

    /**
     * No limit beyond the HTTP call's own timeout.
     */
    @Override
    public long getTimeoutMillis() {
        return 0L;
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        JsonObject json = JsonProperties.build();
        json.setString("payload_type", payloadType.name());
        json.setString("payload_method", payloadMethod.name());
        json.setLong("start_time_millis", startTimeMillis);
        json.setInt("start_count", startCount);
        json.setLong("created_millis", createdMillis);
        json.setLong("uptime_millis", uptimeMillis);
        json.setBoolean("state_active", stateActive);
        json.setInt("state_active_count", stateActiveCount);
        // getUrl rather than the field, so a POST is written with its type's URL instead of a
        // missing value.
        json.setString("url", getUrl().toString());
        json.setInt("attempt_count", attemptCount);
        json.setJsonObject("data", data);
        return json;
    }
}
