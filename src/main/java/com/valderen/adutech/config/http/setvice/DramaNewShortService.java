/*
 * Fetches drama lists, recommended lists and single drama details with authenticated GET requests,
 * and delivers the parsed data to an HttpCallback. Each public method turns its arguments into a
 * path and a query map. buildGet adds the base URL, the query string and the headers, and
 * setCallback enqueues the call and unwraps the server envelope with a TypeToken for that
 * endpoint. The pageSize read back from the query map is what lets setCallback compute the
 * has-more flag.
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
import com.valderen.adutech.config.http.model.bo.ValdeRenNewListBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenNewRecommonListBo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.utils.Utils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The drama list, recommended list and detail endpoints. The list calls pass the caller whether a next
 * page may exist (a full page was returned) as the callback's second argument; the detail passes
 * false. key names the list the caller is loading, in the log.
 */
public class DramaNewShortService {

    private final static String TAG = "DramaNewShortService";

    private final static String getDramaList = "playlet/drama/list";
    private final static String getRecommonDramaList = "playlet/drama/recommend/list";
    /**
     * String.format puts the drama id in place of %s: an id of 42 gives "playlet/drama/42/detail".
     */
    private final static String getDramaDetail = "playlet/drama/%s/detail";

    private final OkHttpClient client;

    public DramaNewShortService() {
        client = HttpClient.getInstance();
    }

    /**
     * pageSize is null for endpoints that don't page. typeToken carries the full envelope type,
     * which Gson needs because T is erased at runtime.
     */
    private <T> void setCallback(Request request, final Integer pageSize, final HttpCallback<T> callback, final TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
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
                        // Closed here because the body is never read on this path.
                        response.close();
                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code() + "_" + response.message()));
                        }
                        return;
                    }
                    String responseBody = response.body().string();
                    Log.e(TAG, "responseBody:" + responseBody);
                    ValdeRenServerReturnResponse<T> result = new Gson().fromJson(responseBody, typeToken.getType());

                    // Gson returns null for an empty body.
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

                    // A full page means another page may exist. With pageSize 20, 20 items give
                    // true and 19 give false. A null pageSize or data that is not a List always
                    // gives false. A last page that is exactly full still gives true, so the
                    // following request returns an empty list.
                    boolean hasMore = pageSize != null && result.getData() instanceof List
                            && ((List<?>) result.getData()).size() >= pageSize;
                    if (callback != null) {
                        callback.success(result.getData(), hasMore);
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
     * HttpUrl.get throws IllegalArgumentException for a malformed base URL, and that happens in
     * the caller's thread before any request is sent. Each value goes through String.valueOf, so a
     * null becomes the text "null", and addQueryParameter percent-encodes it. With a
     * LinkedHashMap, parameters keep their insertion order.
     */
    private Request buildGet(String path, Map<String, Object> query) {
        HttpUrl.Builder url = HttpUrl.get(ValdeRenConstant.getDramaBaseUrl() + path).newBuilder();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Log.e(TAG, "url:" + url);
        return new Request.Builder()
                .url(url.build())
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
    }

    public void getPlayletDramaDetail(String dramaId, HttpCallback<ValdeRenNewDetailVo> callback) {
        // The detail endpoint takes no query parameters. The null pageSize makes hasMore false.
        Request request = buildGet(String.format(getDramaDetail, dramaId), new LinkedHashMap<>());
        setCallback(request, null, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenNewDetailVo>>() {
        });
    }

    public void getPlayletDramaList(ValdeRenNewListBo valdeRenNewListBo, String key, HttpCallback<List<ValdeRenNewListVo>> callback) {
        Map<String, Object> query = new LinkedHashMap<>();
        // The BO fills the query map. The cast below needs pageSize, if present, to be an Integer;
        // any other type throws ClassCastException here, before a request is made.
        valdeRenNewListBo.setDramaNewListBo_Hash(query);
        // key is only logged and is not sent to the server.
        Log.e(TAG, "getPlayletDramaList key:" + key);
        setCallback(buildGet(getDramaList, query), (Integer) query.get("pageSize"), callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenNewListVo>>>() {
        });
    }

    public void getPlayletRecommonDramaList(ValdeRenNewRecommonListBo valdeRenNewRecommonListBo, String key, HttpCallback<List<ValdeRenNewListVo>> callback) {
        Map<String, Object> query = new LinkedHashMap<>();
        valdeRenNewRecommonListBo.setDramaNewListBo_Hash(query);
        Log.e(TAG, "getPlayletRecommonDramaList key:" + key);
        // Same flow as getPlayletDramaList, against the recommend path.
        setCallback(buildGet(getRecommonDramaList, query), (Integer) query.get("pageSize"), callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenNewListVo>>>() {
        });
    }
}
