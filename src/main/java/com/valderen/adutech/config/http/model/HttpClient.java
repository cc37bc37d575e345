/*
 * Provides one lazily built HTTP client for the Retrofit services, created by ClientHolder's
 * static initializer on the first getInstance call. Every request passes through an interceptor
 * that adds each app, device, language, auth and attribution header the caller has not already
 * set. It then either forwards the request or, when the device check fails, answers locally with
 * code 5003. Exceptions during the call become synthetic JSON error responses with code 5000,
 * 5001, 5002 or 500, and timeouts are stored as TrackHttpError rows on a background thread. Host
 * names are resolved through ConditionalDns. The auth header goes only to the drama base URL.
 */
package com.valderen.adutech.config.http.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.config.track.dao.TrackDatabase;
import com.valderen.adutech.config.track.dao.entity.TrackEventEntity;
import com.valderen.adutech.config.track.event.system.TrackHttpError;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.DevicePropertiesUtil;
import com.valderen.adutech.config.utils.DeviceSecurityCheckerUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.Utils;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.dnsoverhttps.DnsOverHttps;

public class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * Touching ClientHolder runs its static block once, under the JVM's class-init lock, so
     * concurrent first callers all get the same client.
     */
    public static OkHttpClient getInstance() {
        return ClientHolder.client;
    }

    public static final class ClientHolder {
        static OkHttpClient client;

        static {
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The DoH resolver gets its own freshly built default client, so its queries do
                // not pass through the interceptor or ConditionalDns below. The addresses are IP
                // literals, which getByName parses without a lookup; it still declares
                // UnknownHostException, which the catch at the end of the block handles.
                builder.dns(new ConditionalDns(
                        new DnsOverHttps.Builder()
                                .client(new OkHttpClient.Builder().build())
                                .url(HttpUrl.get("https://cloudflare-dns.com/dns-query"))
                                .bootstrapDnsHosts(Arrays.asList(
                                        InetAddress.getByName("1.1.1.1"),
                                        InetAddress.getByName("1.0.0.1")
                                ))
                                .build()
                ));
                // Runs for every request sent by this client. Every exception inside is caught and
                // turned into a response, so callers see an error code rather than an exception.
                builder.addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Interceptor.Chain chain) {
                        try {
                            Request request = chain.request();
                            Headers requestHeaders = request.headers();
                            // Each flag is true when the caller already set that header. Only
                            // absent headers are filled in below, so per-call values win.
                            boolean hasAppVersion = requestHeaders.get("x-app-version") != null;
                            boolean hasAppPackage = requestHeaders.get("x-app-package") != null;
                            boolean hasTenantId = requestHeaders.get("x-app-tenantId") != null;
                            boolean hasChannel = requestHeaders.get("x-channel") != null;
                            boolean hasDeviceId = requestHeaders.get("x-device-id") != null;
                            boolean hasDeviceModel = requestHeaders.get("x-device-model") != null;
                            boolean hasOsVersion = requestHeaders.get("x-os-version") != null;
                            boolean hasTimeZone = requestHeaders.get("x-time-zone") != null;
                            boolean hasTraceId = requestHeaders.get("x-trace-id") != null;
                            boolean hasClientTime = requestHeaders.get("x-client-time") != null;

                            boolean hasLanguage = requestHeaders.get("x-language") != null;

                            boolean hasPlatform = requestHeaders.get("x-platform") != null;
                            boolean hasCountry = requestHeaders.get("x-country") != null;

                            boolean hasInstallReferrer = requestHeaders.get("x-media-source") != null;

                            boolean hasContentLanguage = requestHeaders.get("content-language") != null;
                            boolean hasClientId = requestHeaders.get("clientId") != null;
                            boolean hasAuthorization = requestHeaders.get("Authorization") != null;
                            Log.w(TAG, String.format("=============== hasContentLanguage:%s , hasClientId:%s , hasAuthorization:%s"
                                    , hasContentLanguage, hasClientId, hasAuthorization));
                            // This builder is derived from the incoming request. Each addHeader(name,
                            // value) below adds one missing header, and build() later yields the
                            // request that is actually sent.
                            Request.Builder newRequest = request.newBuilder();
                            if (!hasAppVersion) {
                                newRequest.addHeader("x-app-version", String.valueOf(ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionCode()));
                            }
                            if (!hasAppPackage) {
                                newRequest.addHeader("x-app-package", "com.valderen.adutech");
                            }
                            if (!hasTenantId) {
                                // This is the same fixed value that ValdeRenLoginBo puts in
                                // tenantId, and the clientId header below likewise matches its
                                // clientId.
                                newRequest.addHeader("x-app-tenantId", "680080");
                            }
                            if (!hasChannel) {
                                newRequest.addHeader("x-channel", ConfigLoaderUtil.getInstance().getAppBuildConfig().getFlavor());
                            }
                            if (!hasDeviceId) {
                                newRequest.addHeader("x-device-id", DevicePropertiesUtil.getInstance().getDeviceId());
                            }
                            if (!hasDeviceModel) {
                                // The model name is URL-encoded as UTF-8 so spaces and non-ASCII
                                // characters never reach the header raw; for example "Model X 7"
                                // is sent as "Model+X+7". UTF-8 is always supported, so the
                                // charset cannot cause the checked exception.
                                newRequest.addHeader("x-device-model", URLEncoder.encode(DevicePropertiesUtil.getInstance().getDeviceProperties().getDeviceModel(), "UTF-8"));
                            }
                            if (!hasOsVersion) {
                                newRequest.addHeader("x-os-version", DevicePropertiesUtil.getInstance().getDeviceProperties().getOsVersion());
                            }
                            if (!hasTimeZone) {
                                newRequest.addHeader("x-time-zone", DevicePropertiesUtil.getInstance().getDeviceProperties().getTimezone());
                            }
                            if (!hasTraceId) {
                                // A new random id is made per request, so calls can be told apart
                                // unless the caller supplies its own.
                                newRequest.addHeader("x-trace-id", UUID.randomUUID().toString());
                            }
                            if (!hasClientTime) {
                                // Wall-clock epoch milliseconds at the moment the interceptor
                                // runs, not when the response arrives.
                                newRequest.addHeader("x-client-time", String.valueOf(System.currentTimeMillis()));
                            }
                            if (!hasContentLanguage) {
                                newRequest.addHeader("content-language", Utils.getSelectLanguage());
                            }
                            if (!hasClientId) {
                                newRequest.addHeader("clientId", "YOUR_CLIENT_ID");
                            }
                            if (!hasAuthorization && request.url().toString().startsWith(ValdeRenConstant.getDramaBaseUrl())) {
                                // The token is read on every request, so a new login takes effect
                                // on the next call. A null token yields the literal text "Bearer
                                // null". Other hosts get no token.
                                newRequest.addHeader("Authorization", "Bearer " + LoginHelper.getToken());
                            }
                            if (!hasPlatform) {
                                newRequest.addHeader("x-platform", "android");
                            }
                            if (!hasLanguage) {
                                newRequest.addHeader("x-language", Utils.getSelectLanguage());
                            }
                            if (!hasCountry) {
                                newRequest.addHeader("x-country", DevicePropertiesUtil.getCountry());
                            }
                            if (!hasInstallReferrer) {
                                newRequest.addHeader("x-media-source", InstallReferrerUtils.InstallReferrer.getInstallReferrer());
                            }
                            // The request is sent only when this check passes. Otherwise a local
                            // response with code 5003 and a JSON error body is built from the
                            // original request, not the one with added headers.
                            if (DeviceSecurityCheckerUtil.checkCanNetWork()) {
                                Response response = chain.proceed(newRequest.build());
                                // The status message is read here to look for "timeout". A match
                                // stores a TrackHttpError built from response.code() and that
                                // message, and the response is still returned to the caller.
                                String statusMessage = response.message();
                                if (statusMessage.contains("timeout")) {
                                    // 保存到数据库
                                    saveEventToDatabase(new TrackHttpError(response.code(), response.message()));
                                }
                                return response;
                            } else {
                                return new Response.Builder()
                                        .request(chain.request())
                                        .protocol(Protocol.HTTP_1_1)
                                        .code(5003)
                                        .message("DeviceCheckerFailed")
                                        .body(ResponseBody.create("{\"error\":\"Device check failed\",\"message\":\"Device check failed\"}",
                                                MediaType.parse("application/json")))
                                        .build();
                            }
                        } catch (Exception e) {
                            // 处理超时等网络异常
                            Log.e(TAG, e.getMessage(), e);
                            // A null exception message becomes "Unknown", which the checks below
                            // map to 5000.
                            String errorMsg = e.getMessage() != null ? e.getMessage() : "Unknown";
                            int errorCode = 500;

                            // The checks run in order and the first match wins. "connect timeout"
                            // gives 5001 and is recorded, a message with "security" gives 5002,
                            // "Unknown" gives 5000, and anything else gives 500. A message with
                            // both "timeout" and "security" gets 5001.
                            if (errorMsg.contains("timeout")) {
                                errorCode = 5001;
                                saveEventToDatabase(new TrackHttpError(errorCode, e.getMessage()));
                            } else if (errorMsg.contains("security")) {
                                errorCode = 5002;
                            } else if (errorMsg.contains("Unknown")) {
                                errorCode = 5000;
                            }
                            final int finalErrorCode = errorCode;
                            // The synthetic response carries the chosen code, the raw message and
                            // a fixed JSON body, so only the code tells it apart from a real
                            // server reply.
                            return new Response.Builder()
                                    .request(chain.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(finalErrorCode)
                                    .message(errorMsg)
                                    .body(ResponseBody.create("{\"error\":\"Network request failed\",\"message\":\"Unable to complete request\"}",
                                            MediaType.parse("application/json")))
                                    .build();
                        }

                    }
                });
                // 配置超时时间
                builder.connectTimeout(20, TimeUnit.SECONDS)  // 连接超时时间
                        .readTimeout(30, TimeUnit.SECONDS)     // 读取超时时间
                        .writeTimeout(30, TimeUnit.SECONDS);    // 写入超时时间

                client = builder.build();
            } catch ( Exception e) {
                // Any failure while building leaves client null. Because the exception is caught,
                // class init completes and never reruns, so getInstance returns null for the life
                // of the process.
                Log.e("HttpClient", e.getMessage(), e);
            }
        }

        private ClientHolder() {
        }
    }

    /**
     * 保存事件到TrackEvent数据库
     */
    private static void saveEventToDatabase(BaseTrack trackEvent) {
        // Each call starts its own thread, so the interceptor never waits on the database insert.
        // Failures are only logged and never retried.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TrackEventEntity eventEntity = new TrackEventEntity(trackEvent);
                    TrackDatabase database = TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext());
                    long id = database.trackEventDao().insert(eventEntity);
                    Log.d(TAG, "Track event saved, id: " + id);
                } catch (Exception e) {
                    Log.e(TAG, "Database insert error: " + e.getMessage(), e);
                }
            }
        });
        // A daemon thread never keeps the process alive, so an insert still running at exit may be
        // lost.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Chooses the resolver for each lookup: system DNS in debug builds, otherwise DoH, falling
     * back to system DNS on any exception.
     */
    public static class ConditionalDns implements Dns {
        private final Dns systemDns = Dns.SYSTEM; // 默认系统DNS
        private final Dns dohDns;

        public ConditionalDns(Dns dohDns) {
            this.dohDns = dohDns;
        }

        /**
         * The debug flag is read on every lookup. If the fallback also fails, its
         * UnknownHostException propagates to the caller.
         */
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            // 调试模式下使用系统DNS
            if (ConfigLoaderUtil.getInstance().getAppBuildConfig().isDebug()) {
                Log.d(TAG, "Debug mode: using system DNS for: " + host);
                return systemDns.lookup(host);
            }

            try {
                // 优先使用DoH
                List<InetAddress> addresses = dohDns.lookup(host);
                Log.d(TAG, "DoH lookup successful for: " + host);
                return addresses;
            } catch (Exception e) {
                Log.e(TAG, "DoH lookup FAILED for: " + host + ". Error: " + e.getMessage(), e);
                Log.w(TAG, "Falling back to system DNS for: " + host);
                return systemDns.lookup(host);
            }
        }
    }
}
