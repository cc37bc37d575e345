/*
 * Fetches episode-unlock information and reports ad-based unlocks to the drama backend.
 * getUnlockInfo sends a GET with query parameters, and postUnlockAd sends a JSON POST. Both attach
 * the language, client id and Bearer token headers and hand the request to setCallback.
 * setCallback enqueues it and checks the HTTP status, an empty body, the auth flag and the server
 * success flag before calling success with the parsed data and isCache false.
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
import com.valderen.adutech.config.http.model.vo.ValdeRenUnlockInfoVo;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DramaUnlockService {

    private final static String TAG = "DramaUnlockService";

    private final static String getUnlockInfo = "drama/unlock/info";
    private final static String postUnlockAd = "drama/unlock/ad";

    private final OkHttpClient client;

    public DramaUnlockService() {
        client = HttpClient.getInstance();
    }

    /**
     * T is erased at run time, so the caller passes a TypeToken subclass carrying the full
     * ValdeRenServerReturnResponse<T> type for Gson. With a non-null callback each request ends in
     * one error or success call, and an exception thrown from callback.success is caught and also
     * sent to error.
     */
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
                    // A non-2xx status is reported with code and reason, without reading the body.
                    // An HTTP 401 therefore reaches error as "Network error: 401_..." and not as
                    // the auth message below.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code()+"_"+response.message()));
                        }
                        return;
                    }
                    String responseBody = response.body().string();
                    Log.e(TAG, "getUnlockInfo responseBody:" + responseBody);
                    ValdeRenServerReturnResponse<T> result = new Gson().fromJson(
                            responseBody,
                            typeToken.getType()
                    );

                    // Gson yields null for an empty body.
                    if (result == null) {
                        if (callback != null) {
                            callback.error(new NullPointerException("Response body is null"));
                        }
                        return;
                    }

                    // Checked before isSuccess so an invalid token gets the fixed message that
                    // DramaStartService maps to "401".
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
     * Example: dramaId "d1", episodeNumber 3 and ad_scene "x" give
     * "drama/unlock/info?dramaId=d1&episodeNumber=3&scene=x" after the base URL. A null or empty
     * scene leaves the scene parameter out.
     */
    public void getUnlockInfo(String dramaId, int episodeNumber, String ad_scene,HttpCallback<ValdeRenUnlockInfoVo> callback) {

        String base = ValdeRenConstant.getDramaBaseUrl() + getUnlockInfo;

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("dramaId=").append(dramaId).append("&episodeNumber=").append(episodeNumber);
        if (ad_scene!=null&&!ad_scene.isEmpty()){
            urlBuilder.append("&scene=").append(ad_scene);
        }
        String baseUrl= base+"?"+ urlBuilder;
        Log.e(TAG, "getUnlockInfo url:" + baseUrl);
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
        // The trailing {} creates the anonymous subclass that keeps ValdeRenUnlockInfoVo in the
        // type.
        setCallback(request, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenUnlockInfoVo>>() {
        });
    }

    /**
     * Reports an ad unlock for one episode; the server's data field is handed back parsed as a
     * String.
     */
    public void postUnlockAd(String dramaId, int episodeNumber, HttpCallback<String> callback) {
        String base = ValdeRenConstant.getDramaBaseUrl() + postUnlockAd;
        Log.e(TAG, "url:" + base);
        Log.e(TAG, "dramaId:" + dramaId + "  \nepisodeNumber:" + episodeNumber);
        String json;
        // JSONObject.put declares JSONException, hence the try; if building fails, the body is
        // sent as an empty string.
        try {
            JSONObject jsonObject = new JSONObject();

            // dramaId is left out when null or empty, while episodeNumber is always sent. Example:
            // ("d1", 2) gives {"dramaId":"d1","episodeNumber":2}, and (null, 2) gives
            // {"episodeNumber":2}.
            if (dramaId != null && !dramaId.isEmpty()) {
                jsonObject.put("dramaId", dramaId);
            }
            jsonObject.put("episodeNumber", episodeNumber);
            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            json = "";
        }
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + "YOUR_CLIENT_ID");
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        Log.e(TAG, "postGoogleVerify json:" + json);
        // With no charset in the media type, OkHttp encodes the string as UTF-8 and adds that
        // charset to the content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(base)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();

        setCallback(request, callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }

}
