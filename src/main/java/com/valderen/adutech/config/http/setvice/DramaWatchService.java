/*
 * Sends attribution and viewing data to the drama backend: device registration, single app events,
 * collect requests and watch-progress reports. Each public method builds a JSON body with
 * org.json, wraps it in a POST carrying the language, client id and bearer token headers, and
 * hands it with a TypeToken to setCallback. setCallback enqueues the request on the shared client
 * and decodes the ValdeRenServerReturnResponse envelope in the same order the other services use.
 * Unlike those services, it tolerates a null callback: the request still runs but its result is
 * dropped. Fields that are null, or numbers that are zero or negative, are left out, so the server
 * sees absent keys instead of defaults.
 */
package com.valderen.adutech.config.http.setvice;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.HttpClient;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenDeviceVo;
import com.valderen.adutech.config.utils.DevicePropertiesUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DramaWatchService {

    private static final String TAG = "DramaWatchService";

    /**
     * Relative paths, each appended to ValdeRenConstant.getDramaBaseUrl() when a request is built,
     * so a changed base URL applies from the next request on.
     */
    private static final String postAttrDevice="attr/device";
    private static final String postAttrEvent="attr/event";
    private static  final String postWatchReport=  "playlet/watched/drama";
    private static  final String postWatchCollect=  "dramas/collect/collect";

    /**
     * Set once from HttpClient.getInstance() in the constructor and used by setCallback for every
     * request.
     */
    private final OkHttpClient client;

    /**
     * Shared reply handling for all posts. typeToken must be an anonymous subclass such as new
     * TypeToken<...>() {} so that T survives erasure and Gson can build getData() as the real
     * type. Checks run in order: null result, auth error, success flag, then the server message.
     */
    private <T> void setCallback(Request request, HttpCallback<T> callback, TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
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
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.e(TAG, "responseBody:" + responseBody);
                        Gson gson = new Gson();
                        // typeToken.getType() supplies the full parameterized type; without it
                        // Gson would decode data as a generic map or primitive.
                        ValdeRenServerReturnResponse<T> result = gson.fromJson(responseBody, typeToken.getType());
                        // Gson returns null for an empty body, so an empty 2xx reply ends up here.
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
                        if (result.isSuccess()) {
                            if (callback != null) {
                                callback.success(result.getData(), false);
                            }
                        } else {
                            if (callback != null) {
                                callback.error(new IOException(result.getMsg()));
                            }
                        }
                    }else {
                        // The unread error body is closed before reporting the HTTP failure.
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.message()));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from reading or parsing are logged here as well, so they show up
                    // even when callback is null.
                    Log.e(TAG, e.getMessage(), e);
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }

    public DramaWatchService(){
        client= HttpClient.getInstance();
    }

    /**
     * Formats the current instant with ISO_INSTANT, which is always UTC and ends in "Z". It needs
     * API 26 because it uses java.time, so callers must guard with an SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String getNewTime(){
        Instant instant = Instant.now();
        DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;
        String iso8601String = formatter.format(instant);
        Log.e(TAG,"FirebaseValueBehaviorUtil  iso8601String:"+iso8601String);
        return iso8601String;
    }

    @SuppressLint("SimpleDateFormat")
    public void postAttrDeviceLogs(String mediaSource,String notifyToken,String appsflyerId,HttpCallback<ValdeRenDeviceVo> callback) {
        Log.e(TAG,"postAttrDeviceLogs");
        String url= ValdeRenConstant.getDramaBaseUrl()+postAttrDevice;
        Log.e(TAG,"FirebaseValueBehaviorUtil  url:"+url);
        DevicePropertiesUtil.AttrDevicePropertiesBo device=DevicePropertiesUtil.getInstance().getDeviceProperties();
        String json="";
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("projectKey", "ValdeRen");
            jsonBody.put("deviceId", DevicePropertiesUtil.getInstance().getDeviceId());
            // Reads the stored attribution source; when nothing is stored, the default NOMAL value
            // makes the device count as organic.
            int af_status_code=ShareUtils.getInstance().getInt("attr_Source", InstallReferrerUtils.AttrSource.NOMAL.getValue());
            Log.e(TAG,"FirebaseValueBehaviorUtil  af_status_code:"+af_status_code);
            // For NOMAL the top-level mediaSource is forced to the Organic value, while
            // properties.mediaSource below always carries the argument. The two can therefore
            // differ, e.g. a passed "x" with status NOMAL sends Organic at the top and "x" inside
            // properties.
            if (af_status_code==InstallReferrerUtils.AttrSource.NOMAL.getValue()){
                jsonBody.put("mediaSource", InstallReferrerUtils.InstallReferrers.Organic.value);
            }else {
                jsonBody.put("mediaSource", mediaSource);
            }
            JSONObject properties = new JSONObject();
            properties.put("osType", "Android");
            properties.put("osVersion",device.getOsVersion());
            properties.put("appVersion",device.getAppVersion());
            properties.put("mediaSource",mediaSource);
            properties.put("deviceModel",device.getDeviceModel());
            properties.put("language",device.getLanguage());
            properties.put("timezone",device.getTimezone());
            properties.put("country",device.getCountry());
            properties.put("advertisingId",device.getAdvertisingId());
            // org.json's put removes the key when the value is null, so a null appsflyerId,
            // advertisingId or similar value is simply absent from properties.
            properties.put("appsflyerId",appsflyerId);
            if (notifyToken!=null) {
                properties.put("notifyToken", notifyToken);
            }
            jsonBody.put("properties",properties);
            json=jsonBody.toString();
            Log.e(TAG,"FirebaseValueBehaviorUtil postAttrDeviceLogs json:"+json);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();
        // The anonymous subclass pins ValdeRenDeviceVo as the envelope's data type for
        // setCallback.
        TypeToken<ValdeRenServerReturnResponse<ValdeRenDeviceVo>> typeToken = new TypeToken<ValdeRenServerReturnResponse<ValdeRenDeviceVo>>() {};
        setCallback(request,callback,typeToken);
    }

    @SuppressLint("SimpleDateFormat")
    public void  postAttrEventLogs(@NonNull String eventName, double revenueUsd,String properties,HttpCallback<String> callback){
        Log.e(TAG,"postAttrEventLogs");
        String url=ValdeRenConstant.getDramaBaseUrl()+postAttrEvent;
        Log.e(TAG,"FirebaseValueBehaviorUtil  url:"+url);
        DevicePropertiesUtil.AttrDevicePropertiesBo device=DevicePropertiesUtil.getInstance().getDeviceProperties();
        String json="";
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("projectKey", "ValdeRen");
            jsonBody.put("deviceId", DevicePropertiesUtil.getInstance().getDeviceId());
            // internalDeviceId is only added when the device properties provide one.
            if(device.getInternalDeviceId()!=null) {
                jsonBody.put("internalDeviceId", device.getInternalDeviceId());
            }
            JSONArray eventsArray = new JSONArray();
            JSONObject eventObj = new JSONObject();
            eventObj.put("eventName", eventName);
            // eventTime is only sent on API 26 and above; on older devices the event carries no
            // time and the server must assume one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                eventObj.put("eventTime", getNewTime());
            }
            // -9999 marks an event without revenue
            if (revenueUsd!=-9999) {
                eventObj.put("revenueUsd", revenueUsd);
            }
            if (properties!=null) {
                // properties is put as a String, so it is sent as a quoted JSON string, not as a
                // nested object.
                eventObj.put("properties", properties);
            }
            eventsArray.put(eventObj);
            jsonBody.put("events", eventsArray);
            // If anything above throws, json stays empty and an empty body is still posted.
            json=jsonBody.toString();
            Log.e(TAG,"FirebaseValueBehaviorUtil  json:"+json);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();
        TypeToken<ValdeRenServerReturnResponse<String>> typeToken = new TypeToken<ValdeRenServerReturnResponse<String>>() {};
        setCallback(request,callback,typeToken);
    }

    /**
     * Posts a collect request. dramaId is sent only when positive and supplier only when non-null,
     * so dramaId 0 with a null supplier posts "{}".
     */
    public void postWatchCollect(long dramaId, String supplier, HttpCallback<String> callback){
        Log.e(TAG,"postWatchCollect");
        String bodyStr="";
        try {
            JSONObject jsonBody = new JSONObject();
            if (dramaId>0) {
                jsonBody.put("dramaId", dramaId);
            }
            if (supplier!=null){
                jsonBody.put("supplier", supplier);
            }
            Log.e(TAG,"dramaId:"+dramaId);
            bodyStr=jsonBody.toString();
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        // An empty bodyStr, left when JSON building fails, is still sent as the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
        String url= ValdeRenConstant.getDramaBaseUrl()+postWatchCollect;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();
        TypeToken<ValdeRenServerReturnResponse<String>> typeToken = new TypeToken<ValdeRenServerReturnResponse<String>>() {};
        setCallback(request,callback,typeToken);

    }

    /**
     * Reports watch progress. Each number is sent only when positive and each string only when
     * non-null. For example, dramaId 42, episodeNumber 3, totalTime 0 and watchedDuration 120 with
     * null strings give a body with dramaId 42, episodeNumber 3 and watchedDuration 120, and no
     * totalTime key.
     */
    public void postWatchReport(long dramaId, String episodeId, int episodeNumber, int totalTime, int watchedDuration, String sourceProvider, HttpCallback<String> callback){
        Log.e(TAG,"postWatchReport");
        String bodyStr="";
        try {
            JSONObject jsonBody = new JSONObject();
            if (dramaId>0) {
                jsonBody.put("dramaId", dramaId);
            }
            if (episodeId!=null) {
                jsonBody.put("episodeId", episodeId);
            }
            if (episodeNumber>0) {
                jsonBody.put("episodeNumber", episodeNumber);
            }
            if (watchedDuration>0) {
                jsonBody.put("watchedDuration", watchedDuration);
            }
            if (totalTime>0) {
                jsonBody.put("totalTime", totalTime);
            }
            if (sourceProvider!=null) {
                jsonBody.put("sourceProvider", sourceProvider);
            }
            bodyStr=jsonBody.toString();
            Log.e(TAG,"json:"+ bodyStr );
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        // The body is sent as UTF-8 JSON; if building failed it is empty, and setCallback still
        // handles the reply the usual way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);
        String url= ValdeRenConstant.getDramaBaseUrl()+postWatchReport;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(body)
                .build();
        TypeToken<ValdeRenServerReturnResponse<String>> typeToken = new TypeToken<ValdeRenServerReturnResponse<String>>() {};
        setCallback(request,callback,typeToken);
    }
}
