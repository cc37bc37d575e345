/*
 * Sends one Google Play purchase (product id, purchase token and drama title) to the backend's
 * verify endpoint and reports the parsed outcome through an HttpCallback. postGoogleVerify builds
 * a JSON body, adds the language, client and bearer-token headers, and enqueues the call on the
 * OkHttp client, so the callback runs later on an OkHttp worker thread rather than the caller's.
 * Transport failure, a non-2xx status, an empty body, an auth error, a server-side failure or
 * success each lead to a callback call, skipped when the callback is null.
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
import com.valderen.adutech.config.http.model.vo.ValdeRenGoogleVerifyVo;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Hands a Google Play purchase to the backend for verification. */
public class DramaBillingService {

    private final static String TAG = "DramaBillingService";

    private final static String postGoogleVerify = "pay/google/verify";

    /**
     * Taken from HttpClient.getInstance() once, when the service is built.
     */
    private final OkHttpClient client;

    public DramaBillingService() {
        client = HttpClient.getInstance();
    }

    public void postGoogleVerify(String productId, String purchaseToken, String dramaTitle, HttpCallback<ValdeRenGoogleVerifyVo> callback) {
        // The path is appended as-is, so the base URL must end with a slash: a base ending in
        // "api/" gives "api/pay/google/verify".
        String base = ValdeRenConstant.getDramaBaseUrl() + postGoogleVerify;
        String json;
        // JSONObject.put throws only for invalid values. If it does, the error is logged and the
        // body becomes an empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonObject.put("dramaTitle", dramaTitle);
            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            json = "";
        }
        Log.e(TAG, "url:" + base);
        Log.e(TAG, "postGoogleVerify json:" + json);
        // No charset is given in the media type, so OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(base)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();

        // enqueue is asynchronous: this method returns at once, and the result arrives later on an
        // OkHttp thread, so the callback must switch threads itself before touching views.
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
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code() + "_" + response.message()));
                        }
                        return;
                    }
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once.
                    String responseBody = response.body().string();
                    Log.e(TAG, "postGoogleVerify responseBody:" + responseBody);
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // data as a ValdeRenGoogleVerifyVo rather than a map.
                    ValdeRenServerReturnResponse<ValdeRenGoogleVerifyVo> result = new Gson().fromJson(responseBody,
                            new TypeToken<ValdeRenServerReturnResponse<ValdeRenGoogleVerifyVo>>() {
                            }.getType());

                    // Gson returns null for an empty body, which is reported as an error instead
                    // of reaching success.
                    if (result == null) {
                        if (callback != null) {
                            callback.error(new NullPointerException("Response body is null"));
                        }
                        return;
                    }

                    // Checked before isSuccess, so an invalid login gets its own message instead
                    // of the server's generic one.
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
                        // The second argument is the has-more flag. A verification is not a page,
                        // so it is false here.
                        callback.success(result.getData(), false);
                    }
                } catch (Exception e) {
                    // Reached on a Gson parse error, a failure while reading the body, or an
                    // exception thrown by callback.success itself, which then also reaches error.
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }
}
