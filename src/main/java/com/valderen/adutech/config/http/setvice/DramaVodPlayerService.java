/*
 * Talks to the drama backend directly with OkHttp for three player jobs: loading subtitle text,
 * fetching a playback token for a video id, and posting a playback failure event. Each method
 * builds its request, enqueues it on the client taken in the constructor, and answers through the
 * given HttpCallback on an OkHttp worker thread, not the main thread. The token and event replies
 * are parsed with Gson into ValdeRenServerReturnResponse and checked in a fixed order: null
 * result, auth error, success, then the server message. Any exception thrown while reading or
 * parsing a reply is caught and passed to callback.error. None of the methods null-check callback.
 */
package com.valderen.adutech.config.http.setvice;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.HttpClient;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenVodTokenVo;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds each request by hand on the shared HttpClient instance. Every request carries the
 * selected language, the client id and a bearer token read from LoginHelper at the moment the
 * request is built; a subtitle on another host gets no token.
 */
public class DramaVodPlayerService {

    private static final String TAG = "DramaVodPlayerService_Ruiplay";


    /**
     * Path template: %s is replaced by the video id, e.g. vid "123" gives playlet/drama/pat/123,
     * which is then appended to the drama base URL.
     */
    private static final String getVideoToken="playlet/drama/pat/%s";
    /**
     * Relative path for failure events, appended to the drama base URL on each call.
     */
    private static final String dramaCallback="system/events";

    /**
     * Taken once from HttpClient.getInstance() in the constructor; every request of this service
     * goes through it.
     */
    private final OkHttpClient client;

    public DramaVodPlayerService(){
        client= HttpClient.getInstance();
    }

    /**
     * Fetches plain text from an absolute URL, which may lie outside the drama base URL, and passes
     * it through unparsed. The bearer token goes only to the drama base URL. callback is used
     * without a null check, so it must not be null.
     */
    public void getSubTitleByUrl(String subtitleUrl, HttpCallback<String> callback) {
        // All three headers are added first, and the token is stripped afterwards if the URL turns
        // out to be foreign.
        Request request = new Request.Builder()
                .url(subtitleUrl)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        // A plain string prefix test against the base URL at call time: only URLs beginning with
        // that exact string keep the bearer token.
        if (!subtitleUrl.startsWith(ValdeRenConstant.getDramaBaseUrl())) {
            // newBuilder copies the built request, so removing the header yields a new Request and
            // the original is discarded.
            request = request.newBuilder().removeHeader("Authorization").build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.error(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // string() reads the whole body into memory and consumes it, so the text
                        // is handed over exactly as served, with no parsing.
                        String responseBody = body.string();
                        callback.success(responseBody, false);
                    }else {
                        // The failed body is never read, so it is closed here before the error is
                        // reported.
                        response.close();
                        callback.error(new IOException("Network error: "+response.message()));
                    }
                } catch (Exception e) {
                    callback.error(e);
                }
            }
        });
    }

    /**
     * Fetches the playback token for a video id; vid is put into the path as given, so the caller
     * must supply the exact id the backend expects.
     */
    public void getVideoTokenByVid(String vid, HttpCallback<ValdeRenVodTokenVo> callback){
        String url= ValdeRenConstant.getDramaBaseUrl()+String.format(getVideoToken,vid);
        Log.e(TAG,"url:"+ url);
        Log.e(TAG,"header content-language:"+ Utils.getSelectLanguage());
        Log.e(TAG,"header clientId:"+"YOUR_CLIENT_ID");
        // Only a masked value is logged, while the real token from LoginHelper goes into the
        // header below.
        Log.e(TAG,"header Authorization:"+"Bearer ***");
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                callback.error(e);
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String responseBody = body.string();
                        Log.e(TAG,"responseBody:"+responseBody);
                        // The TypeToken keeps the generic argument, so Gson builds getData() as
                        // ValdeRenVodTokenVo instead of a generic map.
                        Type type = new TypeToken<ValdeRenServerReturnResponse<ValdeRenVodTokenVo>>() {}.getType();
                        Gson gson = new Gson();
                        ValdeRenServerReturnResponse<ValdeRenVodTokenVo> result=gson.fromJson(responseBody, type);
                        // Gson returns null for an empty body, which is reported as an error
                        // instead of reaching success.
                        if (result==null){
                            callback.error(new NullPointerException("Response body is null"));
                            return;
                        }
                        // Auth errors are checked before isSuccess; unlike DramaUserService, no
                        // code is prefixed to this message.
                        if (result.isAuthError()){
                            callback.error(new IOException("token is invalid, please login again"));
                            return;
                        }
                        if (result.isSuccess()) {
                            callback.success(result.getData(), false);
                        } else {
                            // Only the server's msg is passed on, without its code, so callers
                            // cannot tell server error codes apart from the message alone.
                            callback.error(new IOException(result.getMsg()));
                        }
                    }else {
                        response.close();
                        callback.error(new IOException("Network error: "+response.message()));
                    }
                } catch (Exception e) {
                    callback.error(e);
                }
            }
        });

    }


    /**
     * Posts a failure event to system/events; the JSON body holds eventTitle, eventDesc, severity,
     * detailsJson and the app's package name as appName.
     */
    public void updateFailedVodPlayerDrama(Context context, String dramaId, String eventTitle, String eventDesc, String severity, String detailsJson, String episodeId,boolean isPre, HttpCallback<String> callback){
        String url= ValdeRenConstant.getDramaBaseUrl()+dramaCallback;
        // If building the JSON throws, bodyStr stays empty and the request is still posted with
        // that empty body.
        String bodyStr="";
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("eventTitle", eventTitle);
            jsonBody.put("eventDesc", eventDesc);
            jsonBody.put("appName", context.getPackageName());
            jsonBody.put("severity", severity);
            // detailsJson is put as a String, so it is sent as a quoted, escaped JSON string, not
            // as a nested object.
            jsonBody.put("detailsJson", detailsJson);
            bodyStr= jsonBody.toString();
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        // The media type has no charset, so OkHttp encodes the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
        Log.e(TAG,"url:"+ url+"  json:"+ bodyStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.error(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.e(TAG,"responseBody:"+responseBody);
                        // The envelope's data is typed as String here, so getData() is whatever
                        // text the server puts in that field.
                        Type type = new TypeToken<ValdeRenServerReturnResponse<String>>() {}.getType();
                        Gson gson = new Gson();
                        ValdeRenServerReturnResponse<String> result = gson.fromJson(responseBody, type);
                        if (result==null){
                            callback.error(new NullPointerException("Response body is null"));
                            return;
                        }
                        if (result.isAuthError()){
                            callback.error(new IOException("token is invalid, please login again"));
                            return;
                        }
                        if (result.isSuccess()) {
                            callback.success(result.getData(), false);
                        } else {
                            callback.error(new IOException(result.getMsg()));
                        }
                    } else {
                        response.close();
                        callback.error(new IOException("Network error: " + response.message()));
                    }
                }catch (Exception e){
                    callback.error(e);
                }
            }
        });
    }
}
