package com.valderen.adutech.ads.strategy.service;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.ads.strategy.model.AdsStrategyVo;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.HttpClient;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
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

/**
 * Fetches the ad strategy from the backend, and reports the scene and login state a user was in when
 * ads were requested.
 */
public class AdsStrategyService {

    private final static String TAG = "AdsStrategyService";

    private final static String postGetStrategy = "ads/strategy";
    private final static String postGetUser = "ads/strategy/user";

    private final OkHttpClient client;

    public AdsStrategyService() {
        client = HttpClient.getInstance();
    }

    private <T> void setCallback(Request request, final HttpCallback<T> callback, final TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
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
                            callback.error(new IOException("Network error: " + response.code() + "_" + response.message()));
                        }
                        return;
                    }
                    String responseBody = response.body().string();
                    Log.e(TAG, "responseBody:" + responseBody);
                    ValdeRenServerReturnResponse<T> result = new Gson().fromJson(responseBody, typeToken.getType());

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

    private Request buildPost(String path, String json) {
        String base = ValdeRenConstant.getDramaBaseUrl() + path;
        Log.e(TAG, "url:" + base + " json:" + json);
        return new Request.Builder()
                .url(base)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
    }

    public void postGetStrategy(HttpCallback<AdsStrategyVo> callback) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");
            jsonObject.put("appPackage", "com.valderen.adutech");
            jsonObject.put("language", Utils.getSelectLanguage());
            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        setCallback(buildPost(postGetStrategy, json), callback, new TypeToken<ValdeRenServerReturnResponse<AdsStrategyVo>>() {
        });
    }

    public void postGetUser(int scene, int loginState, HttpCallback<String> callback) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", scene);
            jsonObject.put("loginState", loginState);
            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        setCallback(buildPost(postGetUser, json), callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }
}
