/*
 * Calls the backend's coin endpoints for redemption items, coin transaction history, redeeming an
 * item and reporting membership status, and returns results through HttpCallback. Every method
 * builds its URL from getDramaBaseUrl() and sends the same three headers as the config service. It
 * uses its own setCallback, which decodes the response envelope with a TypeToken. That setCallback
 * differs in three ways: a server failure reports only msg, a non-2xx response reports only the
 * status code, and transport failures call the callback without a null check.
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
import com.valderen.adutech.config.http.model.PageQuery;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenConvertItemVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenConvertLogVo;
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

/**
 * Results arrive on OkHttp's background thread, so a callback that touches UI must switch threads
 * itself.
 */
public class DramaConvertService {
    private static final String TAG = "DramaConvertService";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private final OkHttpClient client;

    /**
     * postCurrentStatus sends its POST to this path.
     */
    private static final String getCurrentStatus = "api/coin/memberships/currentStatus";
    private static final String getConvertItems = "coin/redemption/items";
    private static final String getConvertLogs = "coin/assets/transactions";
    /**
     * %s is replaced with the item's objectId to form the redeem path.
     */
    private static final String postConvertItem = "coin/redemption/items/%s/redeem";


    public DramaConvertService() {
        client = HttpClient.getInstance();
    }

    // Sends the request and maps the server's response envelope onto the callback.
    private <T> void setCallback(Request httpRequest, HttpCallback<T> callback, TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Unlike the other branches, this one has no null check, so callers must pass a
                // non-null callback.
                callback.error(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is stored before it is logged and
                        // parsed.
                        String responseBody = response.body().string();

                        Log.e(TAG, "responseBody:" + responseBody);

                        // An empty body makes Gson return null, which the next check reports as an
                        // error.
                        ValdeRenServerReturnResponse<T> serverReturnResponse = new Gson().fromJson(responseBody, typeToken.getType());
                        if (serverReturnResponse == null) {
                            if (callback != null) {
                                callback.error(new NullPointerException("Response body is null"));
                            }
                            return;
                        }


                        if (serverReturnResponse.isAuthError()) {
                            if (callback != null) {
                                callback.error(new IOException("token is invalid, please login again"));
                            }
                            return;
                        }

                        if (serverReturnResponse.isSuccess()) {
                            if (callback != null) {
                                callback.success(serverReturnResponse.getData(), false);
                            }
                        } else {
                            if (callback != null) {
                                // The message is the server's msg alone. If msg is null, the
                                // IOException carries a null message.
                                callback.error(new IOException(serverReturnResponse.getMsg()));
                            }
                        }

                    } else {

                        response.close();
                        if (callback != null) {
                            // Only the status code is reported, so a 500 gives "Network error:
                            // 500".
                            callback.error(new IOException("Network error: " + response.code()));
                        }
                    }
                } catch (Exception e) {
                    // This catch also receives exceptions thrown inside callback.success, and
                    // reports them through error.
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }


    public void getConvertItems(HttpCallback<List<ValdeRenConvertItemVo>> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getConvertItems;

        Log.e(TAG, "url:" + url);

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenConvertItemVo>>>() {
        });
    }
    /**
     * The query always starts with currencyType=COIN and always ends with isAsc=desc. Paging
     * values are added only when pageQuery is non-null. With pageSize 20 and pageNum 1 the query
     * is currencyType=COIN&pageSize=20&pageNum=1&isAsc=desc; with null pageQuery it is
     * currencyType=COIN&isAsc=desc.
     */
    public void getConvertLogs(PageQuery pageQuery, HttpCallback<ValdeRenConvertLogVo> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getConvertLogs;

        Log.e(TAG, "url:" + url);

        StringBuilder params = new StringBuilder();
        params.append("currencyType=COIN");

        if (pageQuery != null) {
            params.append("&pageSize=").append(pageQuery.getPageSize());
            params.append("&pageNum=").append(pageQuery.getPageNum());
        }

        params.append("&isAsc=desc");

        Request httpRequest = new Request.Builder()
                .url(url + "?" + params.toString())
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenConvertLogVo>>() {
        });
    }
    public void postConvertItem(String objectId, String priceId, int buyCount, HttpCallback<String> callback) {
        // objectId appears twice: in the path and again as itemId in the body.
        String url = ValdeRenConstant.getDramaBaseUrl() + String.format(postConvertItem, objectId);

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "itemId:" + objectId + "  priceId:" + priceId + "  quantity:" + buyCount);

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("itemId", objectId);
            jsonObject.put("priceId", priceId);
            // quantity is sent as a JSON number, and priceId is sent as given.
            jsonObject.put("quantity", buyCount);
            body = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }

    //订阅状态
    public void postCurrentStatus(boolean isVip, long expireTime, String subscriptionCode, HttpCallback<String> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getCurrentStatus;

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "isVip:" + isVip + "  expireTime:" + expireTime);

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The boolean is sent as a string flag, so true gives "Y" and false gives "N".
            // expireTime is passed through unchanged, with no unit conversion.
            jsonObject.put("vipStatus", isVip ? "Y" : "N");
            jsonObject.put("expireTime", expireTime);
            // A null subscriptionCode removes the key from the JSON instead of sending null.
            jsonObject.put("subscriptionCode", subscriptionCode);
            body = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }
}
