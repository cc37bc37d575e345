/*
 * Performs one blocking HTTP exchange whose request and response bodies are JSON-like values,
 * recording each step into a caller-supplied log object. Redirect following, extra headers and
 * retry delays are set through synchronized setters before the call. httpCallRespondJsonElement
 * then waits for connectivity, serializes the body, opens the connection via openConnection2,
 * writes the body with writeBytes and parses the reply with readJsonFromStream. A present body
 * makes the request a fixed-length POST and an absent one a GET. Retry delays are only computed
 * here; no method in this class sleeps for them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Triple;

public abstract class AbstractHttpCall implements RequestConfigurator {
  @NonNull public final Context context;
  @NonNull public final Uri uri;
  /**
   * When null the call is sent as GET with no body; otherwise its string form becomes a POST body.
   */
  @Nullable public final CustomIdentifierValue requestBody;

  public boolean followRedirects = true;
  /**
   * When false the connection is opened without input, and the response is recorded as
   * ByteString2.fromNull() instead of being read.
   */
  public boolean readResponse = true;

  @Nullable public Map headers = null;
  /**
   * Per-attempt delays; when null or empty, getRetryDelayMillis falls back to the fixed default
   * schedule.
   */
  @Nullable public long[] retryWaterfallMillis = null;

  public AbstractHttpCall(@NonNull Context context,
      @NonNull Uri uri,
      @Nullable CustomIdentifierValue requestBody) {
    this.context = context;
    this.uri = uri;
    this.requestBody = requestBody;
  }

  @Override
  public final synchronized void setEnabled(boolean enabled) {
    followRedirects = enabled;
  }

  @Override
  public final synchronized void addHeader(@NonNull String name, @NonNull String value) {
    // The map is created lazily, so headers stays null until the first header is added; a repeated
    // name replaces the earlier value.
    if (headers == null) {
      headers = new HashMap<>();
    }
    headers.put(name, value);
  }

  @Override
  public final synchronized void removeHeader(@NonNull String name) {
    if (headers == null) {
      return;
    }
    headers.remove(name);
  }

  @Override
  public final synchronized void setRetryWaterfallMillis(@Nullable long[] retryCountMillis) {
    retryWaterfallMillis = retryCountMillis;
  }

  public final long defaultRetryDelayMillis(int retries) {
    // Counts below 1 are treated as the first retry, so 0 or a negative count also gives 7000 ms;
    // four or more give 1,800,000 ms, which is 30 minutes.
    int retryCount = Math.max(1, retries);
    switch (retryCount) {
      case 1:
        return 7000;
      case 2:
        return 30000;
      case 3:
        return 300000;
      default:
        return 30 * 60000;
    }
  }

  public final synchronized long getRetryDelayMillis(int retries) {
    long[] retryWaterfallMillis = this.retryWaterfallMillis;
    if (retryWaterfallMillis != null && retryWaterfallMillis.length != 0) {
      // Retry n uses entry n-1, clamped into the array bounds. With {1000, 5000}, retries 3 gives
      // index 2, clamped to 1, so 5000 ms, and retries 0 gives index 0, so 1000 ms.
      int index = MathClamp.clampInt(retries - 1, 0, retryWaterfallMillis.length - 1);
      return retryWaterfallMillis[index];
    }
    return defaultRetryDelayMillis(retries);
  }

  /* === Call and response === */

  @NonNull
  @WorkerThread
  public final Triple<CustomIdentifierValue, JsonObject, Integer> httpCallRespondJsonElement(@NonNull JsonObject log, int connectTimeoutMillis)
      throws IOException {
    // Request details go into the log before any network activity, so a failed call still leaves
    // the url and body recorded.
    if (requestBody != null) log.setJsonElement("request", requestBody);
    log.setString("url", uri.toString());

    // This runs outside the try block, so its "No network access" IOException propagates
    // unwrapped.
    waitForNetwork(context);

    HttpURLConnection connection = null;
    try {
      byte[] bodyData = toBytes(requestBody);
      // A length of -1 tells openConnection2 there is no body, which selects GET.
      connection = openConnection2(
          log,
          uri,
          headers,
          followRedirects,
          readResponse,
          bodyData != null ? bodyData.length : -1,
          connectTimeoutMillis
      );

      connection.connect();
      // The body must be written after connect and before getResponseCode, because reading the
      // code completes the request.
      if (bodyData != null) writeBytes(connection.getOutputStream(), bodyData);
      int responseCode = connection.getResponseCode();
      log.setInt("response_code", responseCode);

      JsonObject responseHeaders = JsonProperties.build();
      for (String key : connection.getHeaderFields().keySet()) {
        // HttpURLConnection reports the status line under a null key, which is skipped. Names are
        // lowercased with Locale.US, so lookups do not depend on case or on the device locale.
        if (key == null) continue;
        String value = connection.getHeaderField(key);
        responseHeaders.setString(key.toLowerCase(Locale.US), value);
      }
      log.setJsonObject("response_headers", responseHeaders);

      CustomIdentifierValue response;
      if (readResponse) {
        response = readJsonFromStream(connection.getInputStream());
      } else {
        response = ByteString2.fromNull();
      }
      log.setJsonElement("response", response);

      return new Triple<>(response, responseHeaders, responseCode);
    } catch (Throwable t) {
      // Every failure, including an IOException itself, is rewrapped as a new IOException whose
      // cause is the original.
      throw new IOException(t);
    } finally {
      // Disconnect runs on success and on failure alike, after the response has been fully read or
      // abandoned.
      if (connection != null) connection.disconnect();
    }
  }

  /* === Response Parsing === */

  @NonNull
  public static CustomIdentifierValue readJsonFromStream(@NonNull InputStream in) throws IOException {
    StringBuilder builder = new StringBuilder();

    InputStreamReader inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    try {
      // readLine drops line terminators, so the lines are joined without newlines before parsing.
      String line;
      while ((line = bufferedReader.readLine()) != null) builder.append(line);
    } catch (IOException ex) {
      throw new IOException("Failed to read string from input stream");
    } finally {
      try {
        // All three are closed and close errors are ignored, so only the exception above reports a
        // read failure.
        bufferedReader.close();
        inputStreamReader.close();
        in.close();
      } catch (IOException ignored) {
      }
    }

    return ByteString2.fromParsedString(builder.toString());
  }

  /* === Request === */

  @NonNull
  public static HttpURLConnection openConnection2(
      @NonNull JsonObject log,
      @NonNull Uri uri,
      @Nullable Map headers,
      boolean followRedirects,
      boolean readResponse,
      int requestBodyLength,
      int connectTimeoutMillis) throws IOException {
    URL httpUrl = new URL(uri.toString());
    HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();

    connection.setInstanceFollowRedirects(followRedirects);
    connection.setConnectTimeout(connectTimeoutMillis);
    // The same value bounds both connecting and each read.
    connection.setReadTimeout(connectTimeoutMillis);

    connection.setDoInput(readResponse);
    connection.setDoOutput(requestBodyLength >= 0);
    if (requestBodyLength >= 0) {
      // Fixed-length streaming sends the exact byte count as Content-Length instead of buffering
      // the body.
      connection.setFixedLengthStreamingMode(requestBodyLength);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestMethod("POST");
      log.setString("method", "POST");
    } else {
      connection.setRequestMethod("GET");
      log.setString("method", "GET");
    }

    JsonObject requestHeaders = JsonProperties.build();
    log.setJsonObject("request_headers", requestHeaders);
    // The system http.agent value is used only when the caller gave no header under exactly the
    // key User-Agent; the check is case-sensitive.
    if (headers == null || !headers.containsKey("User-Agent")) {
      String userAgent = System.getProperty("http.agent");
      if (userAgent != null) {
        connection.setRequestProperty("User-Agent", userAgent);
        requestHeaders.setString("User-Agent", userAgent);
      }
    }

    if (headers != null) {
      // Caller headers are applied after the default. Keys and values are cast to String, so
      // entries of other types fail with ClassCastException.
      for (Object e : headers.entrySet()) {
        Map.Entry entry = (Map.Entry) e;

        connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        requestHeaders.setString((String) entry.getKey(), (String) entry.getValue());
      }
    }
    return connection;
  }

  public static void waitForNetwork(@NonNull Context context) throws IOException {
    // The connection check runs at most five times with 300 ms sleeps between checks, so about 1.2
    // s passes before "No network access" is thrown.
    int retries = 0;
    while (true) {
      ++retries;
      boolean hasNetwork = NetworkUtil.isNetworkConnected(context);

      if (hasNetwork) break;
      if (retries > 4) throw new IOException("No network access");
      Clock.sleepMillis(300);
    }
  }

  /* === Utilities === */

  public static void writeBytes(@NonNull OutputStream out, byte[] byteArray) throws IOException {
    // Closing the buffered wrapper flushes it; out is then closed directly, and any close failure
    // is swallowed.
    OutputStream outStream = new BufferedOutputStream(out);
    try {
      outStream.write(byteArray);
    } catch (IOException e) {
      // The replacement exception carries only a message, not the original cause.
      throw new IOException("Failed to write output stream");
    } finally {
      try {
        outStream.close();
        out.close();
      } catch (IOException ignored) {
      }
    }
  }

  @Nullable
  public static byte[] toBytes(@Nullable CustomIdentifierValue element) {
    if (element == null) return null;
    // The body is the element's toString output encoded as UTF-8. Null passes
    // through, so callers can tell GET from POST.
    return element.toString().getBytes(StandardCharsets.UTF_8);
  }
}
