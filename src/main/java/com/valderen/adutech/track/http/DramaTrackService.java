/*
 * Serializes one event map to JSON with Gson and posts it asynchronously to the tracking endpoint
 * under the drama base URL, with the current login token as a bearer header. Network failures,
 * non-2xx codes, empty bodies and backend replies that are not a success all end in
 * callback.error; only a success reply reaches callback.success with its data.
 */
package com.valderen.adutech.track.http;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.HttpClient;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads tracking events to the backend, one event a request. */
public class DramaTrackService {
    private static final String TAG = "DramaTrackService";
    private static final String postEventLogAdd = "track/event/add";
    private final OkHttpClient client;

    public DramaTrackService() {
        client = HttpClient.getInstance();
    }

    /**
     * callback may be null, in which case results are dropped; isCache is not used for the request
     * and is only handed back in success.
     */
    public void postEventLogAdd(Map<String, Object> eventData, boolean isCache, HttpCallback<String> callback) {
        String json = new Gson().toJson(eventData);
        // The token is read anew on each call, so a login change applies to the next event.
        Request request = new Request.Builder()
                .url(ValdeRenConstant.getDramaBaseUrl() + postEventLogAdd)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(RequestBody.create(json, MediaType.parse("application/json")))
                .build();
        // OkHttp runs these callbacks on its own background thread, not on the Android main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, including the thrown ones.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx code is turned into an exception so it shares the catch below,
                        // which logs it and calls error.
                        throw new IOException("Network error: " + r.code());
                    }
                    ValdeRenServerReturnResponse<String> body = new Gson().fromJson(r.body().string(),
                            new TypeToken<ValdeRenServerReturnResponse<String>>() {}.getType());
                    // Gson gives null for an empty body; that and a reply that is not a success
                    // both become an IOException, whose message is "empty response" or code_msg
                    // such as "500_error".
                    if (body == null || !body.isSuccess()) {
                        throw new IOException(body == null ? "empty response" : body.getCode() + "_" + body.getMsg());
                    }
                    if (callback != null) {
                        callback.success(body.getData(), isCache);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "postEventLogAdd: " + e.getMessage());
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }
}
