/*
 * Posts three JSON task requests (get, start and edit) to the drama base URL and hands the server
 * envelope's data field to an HttpCallback. Each public method builds a body from countryCode,
 * userId and its own task fields. It adds content-language, clientId and Bearer token headers,
 * then passes the request to setCallback with a TypeToken naming the expected data type.
 * setCallback enqueues the request on the shared OkHttpClient, so results arrive off the calling
 * thread. Every outcome is routed into callback.error or callback.success.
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
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskEditVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenFFTaskGetVo;
import com.valderen.adutech.config.utils.DevicePropertiesUtil;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Call;

public class DramaFireFlyService {
    private static final String TAG = "DramaFireFlyService_strategy";

    /**
     * These paths are appended to ValdeRenConstant.getDramaBaseUrl() by plain string
     * concatenation, so any separating slash has to come from the base URL.
     */
    private static final String FF_TASK_GET = "coin/task/ff/task/get";
    private static final String FF_TASK_START = "coin/task/ff/task/start";
    private static final String FF_TASK_EDIT = "coin/task/ff/task/edit";

    /**
     * Sent unchanged as the clientId header on every request from this class.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Fetched once per service instance from HttpClient.getInstance() and used for every enqueue
     * in setCallback.
     */
    private final OkHttpClient client = HttpClient.getInstance();

    // Sends the request and maps the server envelope onto the callback.
    private <T>void setCallback(String name, Request request, final HttpCallback<T> callback, TypeToken<ValdeRenServerReturnResponse<T>> typeToken){
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        // callback may be null, so every branch checks it before calling.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Transport-level failures such as no connection, a timeout or a cancelled call
                // arrive here, and the IOException is passed on unchanged.
                if (callback != null)
                    callback.error(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    Log.e("DramaFireFlyService_strategy", "["+name+"] 收到响应, 状态码: " + response.code());

                    // For a non-2xx status the body is closed unread so the connection is
                    // released. The error text is code and message joined by an underscore, for
                    // example 500 and Internal Server Error give "500_Internal Server Error" after
                    // the prefix.
                    if (!response.isSuccessful()) {
                        if (response.body() != null) response.body().close();
                        String errorMsg = "网络错误: " + response.code() + "_" + response.message();
                        Log.e(TAG, "["+name+"] " + errorMsg);
                        if (callback != null)
                            callback.error(new IOException(errorMsg));
                        return;
                    }


                    if (response.body() == null) {
                        String errorMsg = "返回为空: " + response.code() + "_" + response.message();
                        Log.e(TAG, "["+name+"] " + errorMsg);
                        if (callback != null)
                            callback.error(new IOException(errorMsg));
                        return;
                    }

                    // string() reads the whole body and closes it, and a body can be read only
                    // once. The logged text and the Gson input therefore share this one string.
                    String responseBody = response.body().string();
                    Log.e(TAG, "["+name+"] 响应体内容:" + responseBody);

                    // Gson yields null for an empty string, which is handled just below. Malformed
                    // JSON throws instead and ends up in the catch block.
                    ValdeRenServerReturnResponse<T> result = new Gson()
                            .fromJson(responseBody, typeToken.getType());
                    Log.e(TAG, "["+name+"] Gson解析完成, 解析结果不为null: " + (result != null));

                    if (result == null) {
                        Log.e(TAG, "["+name+"] 响应体解析为null");
                        if (callback != null)
                            callback.error(new NullPointerException("Response body is null"));
                        return;
                    }

                    // The auth check runs before isSuccess, so a rejected token produces its own
                    // fixed login-again message rather than the server's msg.
                    if (result.isAuthError()) {
                        Log.e(TAG, "["+name+"] Token认证失败");
                        if (callback != null)
                            callback.error(new IOException("token is invalid, please login again"));
                        return;
                    }

                    // The server's msg becomes the exception message and may itself be null.
                    if (!result.isSuccess()) {
                        Log.e(TAG, "["+name+"] 业务处理失败: " + result.getMsg());
                        if (callback != null)
                            callback.error(new IOException(result.getMsg()));
                        return;
                    }

                    Log.e(TAG, "["+name+"] 请求成功");
                    // data is delivered exactly as parsed and may be null if the envelope carries
                    // none. This class always passes false as the second argument.
                    if (callback != null)
                        callback.success(result.getData(), false);

                } catch (Exception e) {
                    // This also catches an exception thrown from inside callback.success, so in
                    // that case the same callback then receives error as well.
                    Log.e(TAG, "["+name+"] 响应处理异常: " + e.getMessage(), e);
                    if (callback != null)
                        callback.error(e);
                }
            }
        });
    }

    /**
     * sceneName is sent as taskGroup, and on success the data field arrives as a list of
     * ValdeRenFFTaskGetVo.
     */
    public void postGetTask(@NonNull String sceneName, final HttpCallback<List<ValdeRenFFTaskGetVo>> callback){
        String url = ValdeRenConstant.getDramaBaseUrl() + FF_TASK_GET;

        Log.e(TAG, "url:"+url);
        Log.e(TAG, "sceneName:"+sceneName);

        String json = "";

        // If building the JSON fails, json stays as the empty string and the request is still sent
        // with that body.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("countryCode", DevicePropertiesUtil.getCountry());
            // userId is sent as a string, so a numeric id of 42 is posted as "42".
            jsonObject.put("userId", String.valueOf(LoginHelper.getUserId()));
            jsonObject.put("taskGroup", sceneName);

            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Log.e(TAG, "header content-language:"+ Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:"+ CLIENT_ID);
        // Only a masked token is logged, while the real token goes into the header below.
        Log.e(TAG, "header Authorization:Bearer ***");

        Log.e(TAG, "postGoogleVerify json:"+json);

        // The media type carries no charset, so OkHttp encodes the string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The language and token are read while the request is being built. A later login or
        // language change therefore does not affect a request that is already queued.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();

        // The anonymous TypeToken subclass keeps List<ValdeRenFFTaskGetVo> at runtime, so Gson
        // builds data as that list. A plain Class would lose the element type.
        setCallback("GetTask",request, callback,new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenFFTaskGetVo>>>(){});
    }

    /**
     * Posts taskId, and the data field is parsed as a plain String.
     */
    public void postStartTask(@NonNull String taskId, final HttpCallback<String> callback){
        String url = ValdeRenConstant.getDramaBaseUrl() + FF_TASK_START;

        Log.e(TAG, "url:"+url);
        Log.e(TAG, "taskId:"+taskId);

        String json = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("countryCode", DevicePropertiesUtil.getCountry());
            jsonObject.put("userId", String.valueOf(LoginHelper.getUserId()));
            jsonObject.put("taskId", taskId);

            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Log.e(TAG, "header content-language:"+ Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:"+ CLIENT_ID);
        Log.e(TAG, "header Authorization:Bearer ***");

        Log.e(TAG, "postGoogleVerify json:"+json);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();

        // A TypeToken of String makes Gson read data as a JSON string value.
        setCallback("StartTask",request, callback,new TypeToken<ValdeRenServerReturnResponse<String>>(){});
    }

    /**
     * Sends both taskGroup, taken from sceneName, and taskId, and the data field is parsed as
     * ValdeRenFFTaskEditVo.
     */
    public void postEditTask(@NonNull String sceneName, @NonNull String taskId, final HttpCallback<ValdeRenFFTaskEditVo> callback){
        String url = ValdeRenConstant.getDramaBaseUrl() + FF_TASK_EDIT;

        Log.e(TAG, "url:"+url);
        Log.e(TAG, "taskId:"+taskId);

        String json = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("countryCode", DevicePropertiesUtil.getCountry());
            jsonObject.put("userId", String.valueOf(LoginHelper.getUserId()));
            // Unlike the start request, the edit body carries taskGroup as well as taskId.
            jsonObject.put("taskGroup", sceneName);
            jsonObject.put("taskId", taskId);

            json = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Log.e(TAG, "header content-language:"+ Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:"+ CLIENT_ID);
        Log.e(TAG, "header Authorization:Bearer ***");

        Log.e(TAG, "postGoogleVerify json:"+json);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();

        setCallback("EditTask",request, callback,new TypeToken<ValdeRenServerReturnResponse<ValdeRenFFTaskEditVo>>(){});
    }
}
