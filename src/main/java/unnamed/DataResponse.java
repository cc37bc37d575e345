/*
 * Carries the outcome of one load: the shared metadata passed to BaseLoadResult plus a response
 * body, headers and status code. Callers build it through success or failure, which fix the
 * success and cache-fallback flags. Body and headers are read through getData and getHeaders,
 * which throw for failed responses, so only successful loads expose them.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class DataResponse extends BaseLoadResult implements HttpTrace {

  public final CustomIdentifierValue data;
  public final JsonObject headers;
  public final int code;

  public DataResponse(
          boolean success,
          boolean fromCacheFallback,
          long cacheUpdatedTimestamp,
          long currentTimestamp,
          long loadDuration,
          JsonObject extras,
          CustomIdentifierValue data,
          JsonObject headers,
          int code) {
    super(
            success,
            fromCacheFallback,
            cacheUpdatedTimestamp,
            currentTimestamp,
            loadDuration,
            extras);
    this.data = data;
    this.headers = headers;
    this.code = code;
  }

  public static HttpTrace success(
          long currentTimestamp,
          long loadDuration,
          JsonObject extras,
          CustomIdentifierValue data,
          JsonObject headers,
          int code) {
    // A fresh success is never a cache fallback, so that flag is false and the cache-updated
    // timestamp is 0.
    return new DataResponse(
            true,
            false,
            0L,
            currentTimestamp,
            loadDuration,
            extras,
            data,
            headers,
            code);
  }

  public static HttpTrace failure(
          long currentTimestamp,
          long loadDuration,
          boolean fromCacheFallback,
          long cacheUpdatedTimestamp,
          JsonObject extras,
          int code) {
    // Failures still receive a body from ByteString2 and headers from JsonProperties.build, so the
    // fields are populated, while the status code passed in is kept.
    return new DataResponse(
            false,
            fromCacheFallback,
            cacheUpdatedTimestamp,
            currentTimestamp,
            loadDuration,
            extras,
            ByteString2.fromString(""),
            JsonProperties.build(),
            code);
  }

  @NonNull
  @Override
  public CustomIdentifierValue getData() {
    // The check reads the success flag given at construction, so a response made by failure always
    // throws here even though its data field is set.
    if (!isSuccess()) {
      throw new IllegalStateException("Data not accessible on failure.");
    }
    return data;
  }

  @NonNull
  @Override
  public JsonObject getHeaders() {
    if (!isSuccess()) {
      throw new IllegalStateException("Headers not accessible on failure.");
    }
    return headers;
  }
}
