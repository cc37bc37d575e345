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

import unnamed.a33;
import unnamed.dx;
import unnamed.gm2;
import unnamed.o13;
import unnamed.q13;
import unnamed.sd2;
import unnamed.xw;

public class DramaConvertService {
    private static final String TAG = "DramaConvertService";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private final gm2 client;

    private static final String getCurrentStatus = "api/coin/memberships/currentStatus";
    private static final String getConvertItems = "coin/redemption/items";
    private static final String getConvertLogs = "coin/assets/transactions";
    private static final String postConvertItem = "coin/redemption/items/%s/redeem";


    public DramaConvertService() {
        client = HttpClient.getInstance();
    }

    // Sends the request and maps the server's response envelope onto the callback.
    private <T> void setCallback(o13 httpRequest, HttpCallback<T> callback, TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
        client.b(httpRequest).a(new dx() {
            @Override
            public void onFailure(@NonNull xw call, @NonNull IOException e) {
                callback.error(e);
            }

            @Override
            public void onResponse(@NonNull xw call, @NonNull a33 response) throws IOException {
                try {
                    if (response.B()) {
                        String responseBody = response.d().string();

                        Log.e(TAG, "responseBody:" + responseBody);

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
                                callback.error(new IOException(serverReturnResponse.getMsg()));
                            }
                        }

                    } else {

                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.m()));
                        }
                    }
                } catch (Exception e) {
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

        o13 httpRequest = new o13.a_2()
                .l(url)
                .e("content-language", Utils.getSelectLanguage())
                .e("clientId", CLIENT_ID)
                .e("Authorization", "Bearer " + LoginHelper.getToken())
                .d()
                .b();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenConvertItemVo>>>() {
        });
    }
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

        o13 httpRequest = new o13.a_2()
                .l(url + "?" + params.toString())
                .e("content-language", Utils.getSelectLanguage())
                .e("clientId", CLIENT_ID)
                .e("Authorization", "Bearer " + LoginHelper.getToken())
                .d()
                .b();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenConvertLogVo>>() {
        });
    }
    public void postConvertItem(String objectId, String priceId, int buyCount, HttpCallback<String> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + String.format(postConvertItem, objectId);

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "itemId:" + objectId + "  priceId:" + priceId + "  quantity:" + buyCount);

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("itemId", objectId);
            jsonObject.put("priceId", priceId);
            jsonObject.put("quantity", buyCount);
            body = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        q13 requestBody = q13.create(sd2.e("application/json"), body);

        o13 httpRequest = new o13.a_2()
                .l(url)
                .e("content-language", Utils.getSelectLanguage())
                .e("clientId", CLIENT_ID)
                .e("Authorization", "Bearer " + LoginHelper.getToken())
                .h(requestBody)
                .b();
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
            jsonObject.put("vipStatus", isVip ? "Y" : "N");
            jsonObject.put("expireTime", expireTime);
            jsonObject.put("subscriptionCode", subscriptionCode);
            body = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        q13 requestBody = q13.create(sd2.e("application/json"), body);

        o13 httpRequest = new o13.a_2()
                .l(url)
                .e("content-language", Utils.getSelectLanguage())
                .e("clientId", CLIENT_ID)
                .e("Authorization", "Bearer " + LoginHelper.getToken())
                .h(requestBody)
                .b();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }
}
