/*
 * Provides one lazily built HTTP client for the Retrofit services, created by ClientHolder's
 * static initializer on the first getInstance call. Every request passes through an interceptor
 * that adds each app, device, language, auth and attribution header the caller has not already
 * set. It then either forwards the request or, when the device check fails, answers locally with
 * code 5003. Exceptions during the call become synthetic JSON error responses with code 5000,
 * 5001, 5002 or 500, and timeouts are stored as TrackHttpError rows on a background thread. Host
 * names are resolved through ConditionalDns.
 */
package com.valderen.adutech.config.http.model;

import android.util.Log;

import androidx.annotation.NonNull;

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

import unnamed.a33;
import unnamed.b33;
import unnamed.gm2;
import unnamed.hh1;
import unnamed.hq1;
import unnamed.md1;
import unnamed.nw2;
import unnamed.o13;
import unnamed.sd2;
import unnamed.wo0;
import unnamed.xo0;

public class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * Touching ClientHolder runs its static block once, under the JVM's class-init lock, so
     * concurrent first callers all get the same client.
     */
    public static gm2 getInstance() {
        return ClientHolder.client;
    }

    public static final class ClientHolder {
        static gm2 client;

        static {
            try {
                gm2.a_2 builder = new gm2.a_2();
                // The DoH resolver gets its own freshly built default client, so its queries do
                // not pass through the interceptor or ConditionalDns below. The addresses are IP
                // literals, which getByName parses without a lookup; it still declares
                // UnknownHostException, which the catch at the end of the block handles.
                builder.g(new ConditionalDns(
                        new xo0.a_2()
                                .c(new gm2.a_2().b())
                                .j(hh1.h("https://cloudflare-dns.com/dns-query"))
                                .a(Arrays.asList(
                                        InetAddress.getByName("1.1.1.1"),
                                        InetAddress.getByName("1.0.0.1")
                                ))
                                .b()
                ));
                // Runs for every request sent by this client. Every exception inside is caught and
                // turned into a response, so callers see an error code rather than an exception.
                builder.a(new hq1() {
                    @NonNull
                    @Override
                    public a33 intercept(@NonNull hq1.a_2 chain) {
                        try {
                            o13 request = chain.request();
                            md1 requestHeaders = request.e();
                            // Each flag is true when the caller already set that header. Only
                            // absent headers are filled in below, so per-call values win. Note
                            // that hasContentType tracks x-app-version and hasContentType2 tracks
                            // content-language.
                            boolean hasContentType = requestHeaders.a("x-app-version") != null;
                            boolean hasContentAppName = requestHeaders.a("x-app-package") != null;
                            boolean hasAppId = requestHeaders.a("x-app-tenantId") != null;
                            boolean hasChannel = requestHeaders.a("x-channel") != null;
                            boolean hasDeviceId = requestHeaders.a("x-device-id") != null;
                            boolean hasDeviceModel = requestHeaders.a("x-device-model") != null;
                            boolean hasOsVersion = requestHeaders.a("x-os-version") != null;
                            boolean hasTimeZone = requestHeaders.a("x-time-zone") != null;
                            boolean hasTraceId = requestHeaders.a("x-trace-id") != null;
                            boolean hasClientTime = requestHeaders.a("x-client-time") != null;

                            boolean hasAcceptLanguage = requestHeaders.a("x-language") != null;

                            boolean hasPlatform = requestHeaders.a("x-platform") != null;
                            boolean hasCountry = requestHeaders.a("x-country") != null;

                            boolean hasInstallReferrer = requestHeaders.a("x-media-source") != null;

                            boolean hasContentType2 = requestHeaders.a("content-language") != null;
                            boolean hasClientId = requestHeaders.a("clientId") != null;
                            boolean hasAuthorization = requestHeaders.a("Authorization") != null;
                            Log.w(TAG, String.format("=============== hasContentLanguage:%s , hasClientId:%s , hasAuthorization:%s"
                                    , hasContentType2, hasClientId, hasAuthorization));
                            // This builder is derived from the incoming request. Each e(name,
                            // value) below adds one missing header, and b() later yields the
                            // request that is actually sent.
                            o13.a_2 newRequest = request.i();
                            if (!hasContentType) {
                                newRequest.e("x-app-version", String.valueOf(ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionCode()));
                            }
                            if (!hasContentAppName) {
                                newRequest.e("x-app-package", "com.valderen.adutech");
                            }
                            if (!hasAppId) {
                                // This is the same fixed value that ValdeRenLoginBo puts in
                                // tenantId, and the clientId header below likewise matches its
                                // clientId.
                                newRequest.e("x-app-tenantId", "680080");
                            }
                            if (!hasChannel) {
                                newRequest.e("x-channel", ConfigLoaderUtil.getInstance().getAppBuildConfig().getFlavor());
                            }
                            if (!hasDeviceId) {
                                newRequest.e("x-device-id", DevicePropertiesUtil.getInstance().getDeviceId());
                            }
                            if (!hasDeviceModel) {
                                // The model name is URL-encoded as UTF-8 so spaces and non-ASCII
                                // characters never reach the header raw; for example "Model X 7"
                                // is sent as "Model+X+7". UTF-8 is always supported, so the
                                // charset cannot cause the checked exception.
                                newRequest.e("x-device-model", URLEncoder.encode(DevicePropertiesUtil.getInstance().getDeviceProperties().getDeviceModel(), "UTF-8"));
                            }
                            if (!hasOsVersion) {
                                newRequest.e("x-os-version", DevicePropertiesUtil.getInstance().getDeviceProperties().getOsVersion());
                            }
                            if (!hasTimeZone) {
                                newRequest.e("x-time-zone", DevicePropertiesUtil.getInstance().getDeviceProperties().getTimezone());
                            }
                            if (!hasTraceId) {
                                // A new random id is made per request, so calls can be told apart
                                // unless the caller supplies its own.
                                newRequest.e("x-trace-id", UUID.randomUUID().toString());
                            }
                            if (!hasClientTime) {
                                // Wall-clock epoch milliseconds at the moment the interceptor
                                // runs, not when the response arrives.
                                newRequest.e("x-client-time", String.valueOf(System.currentTimeMillis()));
                            }
                            if (!hasContentType2) {
                                newRequest.e("content-language", Utils.getSelectLanguage());
                            }
                            if (!hasClientId) {
                                newRequest.e("clientId", "YOUR_CLIENT_ID");
                            }
                            if (!hasAuthorization) {
                                // The token is read on every request, so a new login takes effect
                                // on the next call. A null token yields the literal text "Bearer
                                // null".
                                newRequest.e("Authorization", "Bearer " + LoginHelper.getToken());
                            }
                            if (!hasPlatform) {
                                newRequest.e("x-platform", "android");
                            }
                            if (!hasAcceptLanguage) {
                                newRequest.e("x-language", Utils.getSelectLanguage());
                            }
                            if (!hasCountry) {
                                newRequest.e("x-country", DevicePropertiesUtil.getCountry());
                            }
                            if (!hasInstallReferrer) {
                                newRequest.e("x-media-source", InstallReferrerUtils.InstallReferrer.getInstallReferrer());
                            }
                            // The request is sent only when this check passes. Otherwise a local
                            // response with code 5003 and a JSON error body is built from the
                            // original request, not the one with added headers.
                            if (DeviceSecurityCheckerUtil.checkCanNetWork()) {
                                o13 n = newRequest.b();
                                a33 response = chain.a(n);
                                // The body text is read here to look for "timeout". A match stores
                                // a TrackHttpError built from response.m() and the body, and the
                                // response is still returned to the caller.
                                String bodyString = response.D();
                                if (bodyString.contains("timeout")) {
                                    // 保存到数据库
                                    saveEventToDatabase(new TrackHttpError(response.m(), response.D()));
                                }
                                return response;
                            } else {
                                return new a33.a_2()
                                        .r(chain.request())
                                        .p(nw2.HTTP_1_1)
                                        .g(5003)
                                        .m("DeviceCheckerFailed")
                                        .b(b33.create("{\"error\":\"Device check failed\",\"message\":\"Device check failed\"}",
                                                sd2.e("application/json")))
                                        .c();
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
                            return new a33.a_2()
                                    .r(chain.request())
                                    .p(nw2.HTTP_1_1)
                                    .g(finalErrorCode)
                                    .m(errorMsg)
                                    .b(b33.create("{\"error\":\"Network request failed\",\"message\":\"Unable to complete request\"}",
                                            sd2.e("application/json")))
                                    .c();
                        }

                    }
                });
                // 配置超时时间
                builder.e(20, TimeUnit.SECONDS)  // 连接超时时间
                        .Q(30, TimeUnit.SECONDS)     // 读取超时时间
                        .S(30, TimeUnit.SECONDS);    // 写入超时时间

                client = builder.b();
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
    public static class ConditionalDns implements wo0 {
        private final wo0 systemDns = wo0.b_3; // 默认系统DNS
        private final wo0 dohDns;

        public ConditionalDns(wo0 dohDns) {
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
