/*
 * Issues authenticated GET requests to the drama backend for a discovery list, home-page modules
 * and one drama's monetization data, and passes each parsed payload to an HttpCallback. Each
 * public method builds its URL from the drama base URL plus a path and query string. It adds the
 * selected language, a client id and the Bearer token from LoginHelper as headers, then enqueues
 * the call on the client from HttpClient.getInstance(). The response handlers check, in order, the
 * HTTP status, an empty or unparseable body, the auth-error flag and the server success flag
 * before calling success with the data. With a non-null callback, each request ends in one error
 * or success call, plus an extra error call in two methods when success itself throws.
 */
package com.valderen.adutech.config.http.setvice;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.HttpClient;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewHomeModuleVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DramaRecommondService {

    /**
     * Tag for every log call in this class; all of them use the error level.
     */
    private final static String TAG = "DramaRecommondService_RuiSdk";

    private final static String homeModules = "recommend/homeModules";
    /**
     * Relative paths are concatenated straight onto ValdeRenConstant.getDramaBaseUrl() with no
     * separator, so that base URL must end with a slash.
     */
    private final static String newHomeModules = "playlet/drama/recommend/module";
    private final static String newHomeModelRandomHome2 = "playlet/drama/discovery";
    /**
     * Format pattern whose %s receives the drama id in getMonetization, e.g. "abc" gives
     * "playlet/drama/abc/monetization".
     */
    private final static String newMonetization = "playlet/drama/%s/monetization";

    /**
     * Client from HttpClient.getInstance(), used to enqueue every request in this class.
     */
    private final OkHttpClient client;

    public DramaRecommondService() {
        client = HttpClient.getInstance();
    }


    /**
     * Fetches a discovery list of pageSize items for the selected language and config variant.
     * Example: language "en", variant "b" and pageSize 10 give the query
     * "?language=en&variant=b&pageSize=10&sp=5" after the discovery path; the values are appended
     * as given.
     */
    public void getHomeModelRandomHome2(int pageSize, HttpCallback<List<ValdeRenNewListVo>> callback) {
        String base = ValdeRenConstant.getDramaBaseUrl() + newHomeModelRandomHome2;
        String language = Utils.getSelectLanguage();
        String server = ConfigLoaderUtil.getInstance().getConfigModel().getVariant();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("language=").append(language).append("&variant=").append(server);
        String baseUrl= base+"?"+ urlBuilder +"&pageSize="+pageSize+"&sp=5";
        // Only the URL and a masked token are logged; the real token goes into the Authorization
        // header below.
        Log.e(TAG, "url:" + baseUrl);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + "YOUR_CLIENT_ID");
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        // The token is read from LoginHelper when the request is built, so a token stored after
        // this point does not affect this request.
        Request request = new Request.Builder()
                .url(baseUrl)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();

        // enqueue returns at once; the callback methods run later on an OkHttp worker thread, so
        // callers must switch threads before touching UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Connection, timeout and cancellation failures arrive here with no response and
                // are passed to error unchanged.
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Set just before success is invoked so the catch below can tell a failure during
                // parsing from one thrown by the caller's success code.
                boolean delivered = false;
                try {
                    // For a non-2xx status the body is never read, and the message joins code and
                    // reason, e.g. 503 with "Service Unavailable" gives "Network error:
                    // 503_Service Unavailable".
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code()+"_"+response.message()));
                        }
                        return;
                    }
                    // string() reads the whole body into memory and closes it, so this path needs
                    // no separate close.
                    String responseBody = response.body().string();
                    Log.e(TAG, "responseBody:" + responseBody);
                    // The TypeToken subclass keeps the List<ValdeRenNewListVo> element type that
                    // generics would otherwise erase; malformed JSON throws and lands in the
                    // catch.
                    ValdeRenServerReturnResponse<List<ValdeRenNewListVo>> result = new Gson().fromJson(
                            responseBody,
                            new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenNewListVo>>>() {
                            }.getType()
                    );

                    // Gson returns null for an empty body, which this branch reports as an error
                    // instead of throwing.
                    if (result == null) {
                        if (callback != null) {
                            callback.error(new NullPointerException("Response body is null"));
                        }
                        return;
                    }

                    // Checked before isSuccess so an invalid token yields the fixed message "token
                    // is invalid, please login again", which DramaStartService turns into its
                    // "401" event name.
                    if (result.isAuthError()) {
                        if (callback != null) {
                            callback.error(new IOException("token is invalid, please login again"));
                        }
                        return;
                    }

                    if (!result.isSuccess()) {
                        if (callback != null) {
                            callback.error(new IOException(result.getMsg()));
                        }
                        return;
                    }

                    if (callback != null) {
                        delivered = true;
                        // isCache is false because every result here comes straight from the
                        // network.
                        callback.success(result.getData(), false);
                    }

                } catch (Exception e) {
                    // This catch also receives anything thrown by callback.success itself, but
                    // callback.error is not called once success has already been delivered.
                    if (callback != null && !delivered) {
                        callback.error(e);
                    }
                }
            }
        });
    }


    /**
     * Fetches home-page modules. attr -1 leaves out attrSource, but sourceProvider is always
     * added: 0 when attr equals the RUIPLAY attribution value, 5 otherwise. Example: attr 3, not
     * the RUIPLAY value, gives "language=..&variant=..&attrSource=3&sourceProvider=5".
     */
    public void getHomeModules(int attr,HttpCallback<List<ValdeRenNewHomeModuleVo>> callback) {
        String base = ValdeRenConstant.getDramaBaseUrl() + newHomeModules;
        String language = Utils.getSelectLanguage();
        String server = ConfigLoaderUtil.getInstance().getConfigModel().getVariant();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("language=").append(language).append("&variant=").append(server);
        if (attr != -1) {
            urlBuilder.append("&attrSource=").append(attr);
        }
        // This test is independent of the -1 check, so attr -1 also gets sourceProvider 5 unless
        // the RUIPLAY value is itself -1.
        if (attr != InstallReferrerUtils.AttrSource.RUIPLAY.getValue()){
            urlBuilder.append("&sourceProvider=").append(5);
        }else {
            urlBuilder.append("&sourceProvider=").append(0);
        }
        String baseUrl= base+"?"+ urlBuilder;
        Log.e(TAG, "url:" + baseUrl);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + "YOUR_CLIENT_ID");
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        Request request = new Request.Builder()
                .url(baseUrl)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Unlike getHomeModelRandomHome2, no delivered flag is kept, so an exception
                // thrown inside callback.success also reaches callback.error for the same request.
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code()+"_"+response.message()));
                        }
                        return;
                    }
                    String responseBody = response.body().string();
                    ValdeRenServerReturnResponse<List<ValdeRenNewHomeModuleVo>> result = new Gson().fromJson(
                            responseBody,
                            new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenNewHomeModuleVo>>>() {
                            }.getType()
                    );

                    if (result == null) {
                        if (callback != null) {
                            callback.error(new NullPointerException("Response body is null"));
                        }
                        return;
                    }

                    if (result.isAuthError()) {
                        if (callback != null) {
                            callback.error(new IOException("token is invalid, please login again"));
                        }
                        return;
                    }

                    if (!result.isSuccess()) {
                        if (callback != null) {
                            callback.error(new IOException(result.getMsg()));
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.success(result.getData(), false);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }


    /**
     * Fetches monetization data for one drama, with dramaId as a path segment. A null scene adds
     * no query, but an empty scene still yields "?scene=". No language or variant parameters are
     * sent; the language travels only in the header.
     */
    public void getMonetization(@NonNull String dramaId, String scene, HttpCallback<ValdeRenMonetizationVo> callback) {
        String base = ValdeRenConstant.getDramaBaseUrl() + String.format(newMonetization, dramaId);
        StringBuilder urlBuilder = new StringBuilder();
        if (scene != null) {
            urlBuilder.append("?").append("scene=").append(scene);
        }
        String baseUrl= base+ urlBuilder;
        Log.e(TAG, "url:" + baseUrl);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + "YOUR_CLIENT_ID");
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        Request request = new Request.Builder()
                .url(baseUrl)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code()+"_"+response.message()));
                        }
                        return;
                    }
                    String responseBody = response.body().string();
                    Log.e(TAG, "responseBody:" + responseBody);
                    ValdeRenServerReturnResponse<ValdeRenMonetizationVo> result = new Gson().fromJson(
                            responseBody,
                            new TypeToken<ValdeRenServerReturnResponse<ValdeRenMonetizationVo>>() {
                            }.getType()
                    );

                    if (result == null) {
                        if (callback != null) {
                            callback.error(new NullPointerException("Response body is null"));
                        }
                        return;
                    }

                    if (result.isAuthError()) {
                        if (callback != null) {
                            callback.error(new IOException("token is invalid, please login again"));
                        }
                        return;
                    }

                    if (!result.isSuccess()) {
                        if (callback != null) {
                            callback.error(new IOException(result.getMsg()));
                        }
                        return;
                    }

                    if (callback != null) {
                        callback.success(result.getData(), false);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }

}
