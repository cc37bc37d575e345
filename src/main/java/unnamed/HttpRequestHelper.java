/*
 * Sends one HTTP request through the base class, with a body for POST and none for GET. Timing and
 * error details go into an options JsonObject, and the caller's NetworkValidator turns the outcome
 * into an HttpTrace. transmit fixes the timeout and delegates to transmitWithTimeout. Both are
 * synchronized, so one instance never runs two requests at once. On failure, buildResponse takes
 * the retry delay from the validator, or from getRetryDelayMillis when the validator gives a
 * negative delay.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import kotlin.Triple;

public final class HttpRequestHelper extends AbstractHttpCall implements TransmitRequest {

    public HttpRequestHelper(final Context context,
                       final Uri uri,
                       final CustomIdentifierValue body) {
        super(context, uri, body);
    }
    @NonNull
    public static TransmitRequest buildGet(@NonNull final Context context,
                                           @NonNull final Uri uri) {
        // buildGet passes no body; buildPost requires one.
        return new HttpRequestHelper(context, uri, null);
    }

    @NonNull
    public static TransmitRequest buildPost(@NonNull final Context context,
                                                               @NonNull final Uri uri,
                                                               @NonNull final CustomIdentifierValue body) {
        return new HttpRequestHelper(context, uri, body);
    }

    public final HttpTrace buildResponse(final int transmissionCount,
                                      final NetworkValidator customValidator,
                                      final long startTime,
                                      final long duration,
                                      final JsonObject options,
                                      final boolean success,
                                      final CustomIdentifierValue body,
                                      final JsonObject queue,
                                      final int exceptionType) {
        // The validator decides success from the raw flag and body; e.g. a request that completed
        // with success true can still be rejected here and become a failure.
        final ResultResponse result = customValidator.onNetworkValidate(transmissionCount, success, body);
        if (result.isSuccess()) {
            return DataResponse.success(startTime, duration, options, body, queue, exceptionType);
        } else if (result.getDelayMillis() < 0L) { // if no delay was returned default delay is used
            return DataResponse.failure(startTime, duration, result.getReason(), getRetryDelayMillis(transmissionCount), options, exceptionType);
        } else {
            return DataResponse.failure(startTime, duration, result.getReason(), result.getDelayMillis(), options, exceptionType);
        }
    }

    @Override
    @WorkerThread
    @NonNull
    public synchronized HttpTrace transmit(final int transmissionCount,
                                                              @NonNull final NetworkValidator customValidator) {
        // The value 20000 is passed unchanged as the timeout to httpCallRespondJsonElement.
        return transmitWithTimeout(transmissionCount, 20000, customValidator);
    }

    @Override
    @WorkerThread
    @NonNull
    public synchronized HttpTrace transmitWithTimeout(
            final int transmissionCount,
            final int timeout,
            @NonNull final NetworkValidator customValidator) {

        // Taken before any work, so the measured duration covers the whole call.
        final long startTime = Clock.getCurrentTimeMillis();
        final JsonObject options = JsonProperties.build();
        // Starts as an empty body so buildResponse gets a body even when the request throws.
        CustomIdentifierValue receivedBody = ByteString2.fromString("");

        JsonObject map = JsonProperties.build();
        int responseCode = 0;

        try {
            // Only IOException is caught; any other exception leaves this method after the finally
            // block has recorded the duration.
            final Triple<CustomIdentifierValue, JsonObject, Integer> response = httpCallRespondJsonElement(options, timeout);
            // Each part of the triple may be null, and each keeps its default then: empty body,
            // empty map, response code 0.
            if(response.getFirst() != null) {
                receivedBody = response.getFirst();
            }
            if(response.getSecond() != null) {
                map = response.getSecond();
            } else {
                map = JsonProperties.build();
            }

            if(response.getThird() != null) {
                responseCode = response.getThird();
            }
        } catch (IOException ex) {
            // The error message and the stack trace are stored under the keys "error" and
            // "stacktrace" of options.
            options.setString("error", JsonUtils.optString(ex.getMessage(), ""));
            options.setString("stacktrace", JsonUtils.optString(Log.getStackTraceString(ex), ""));
            // buildResponse runs before the finally block, so on this path the duration key is
            // added to options only after the trace was built from it.
            return buildResponse(transmissionCount, customValidator, startTime, Clock.getCurrentTimeMillis() - startTime, options, false, receivedBody, map, 0);
        } finally {
            // Also runs on the success path before the return below, so there the duration is
            // already in options.
            options.setDouble("duration", Clock.millisToSecondsPrecise(Clock.getCurrentTimeMillis() - startTime));
        }
        // The response code read from the response (0 if absent) goes in the last argument; the
        // elapsed time is measured again here, separately from the one in options.
        return buildResponse(transmissionCount, customValidator, startTime, Clock.getCurrentTimeMillis() - startTime, options, true, receivedBody, map, responseCode);
    }
}
