/*
 * Builds authenticated requests to the drama backend and delivers the decoded results to
 * HttpCallback asynchronously. Each public method appends a relative path constant to
 * ValdeRenConstant.getDramaBaseUrl() and adds the same three headers: content-language from
 * Utils.getSelectLanguage(), clientId, and a Bearer token from LoginHelper.getToken(). It then
 * passes the request to setCallback with a TypeToken naming the expected payload type. setCallback
 * enqueues the request on the client and turns transport failures, non-2xx codes, empty or
 * unparsable bodies, auth errors and server-reported failures into callback.error. Only a
 * successful envelope reaches callback.success. Language, token and user id are read each time a
 * method runs, so a request reflects login state at that moment.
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
import com.valderen.adutech.config.http.model.vo.ValdeRenConfigEffectiveVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenDeeplinkVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenDictTypeVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenFeedBackVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMembershipPlanVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenOpsChatVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUpdateCheckVo;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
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
 * Results arrive on OkHttp's background thread, not the Android main thread, so a callback that
 * touches UI must switch threads itself.
 */
public class DramaConfigService {
    private static final String TAG = "DramaConfigService";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * Set once in the constructor and used for every request this instance sends.
     */
    private final OkHttpClient client;


    /**
     * The paths have no leading slash and are appended directly to getDramaBaseUrl(), so that base
     * URL must end with a slash for the joined URL to be valid.
     */
    private static final String getDeeplink = "attr/deeplink";
    private static final String getConfigEffective = "dramas/configs/effective";
    /**
     * String.format replaces %s with the dictType argument as given, so "sex" yields
     * "system/dict/data/type/sex"; the value must already be safe to use in a URL path.
     */
    private static final String getDictType = "system/dict/data/type/%s";
    private static final String postBind = "attr/bind";
    private static final String getMembershipPlans = "api/coin/memberships/plans";
    private static final String getError = "drama/error";
    private static final String getUpdateCheck = "app/update/check";
    private static final String postFeedBack = "system/user/feedback";
    private static final String postOpsChat = "ops/chat";




    public DramaConfigService() {
        client = HttpClient.getInstance();
    }


    // Sends the request and maps the server's response envelope onto the callback.
    private <T> void setCallback(Request httpRequest, HttpCallback<T> callback, TypeToken<ValdeRenServerReturnResponse<T>> typeToken) {
        // enqueue returns at once; later, exactly one of onFailure or onResponse runs on OkHttp's
        // dispatcher thread.
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Every branch here checks callback for null, so a null callback still sends the
                // request and simply drops the outcome.
                if (callback != null) {
                    callback.error(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {


                    if (response.isSuccessful()) {

                        // string() reads the whole body and closes it, and it can be called only
                        // once, so the text is stored before it is logged and parsed.
                        String responseBody = response.body().string();
                        Log.e(TAG, "responseCode:" + response.code() + "  responseBody:" + responseBody);

                        // The anonymous TypeToken built at each call site keeps the generic
                        // payload type, for example a List of VOs, which Gson needs to build typed
                        // data. Gson returns null for an empty body, and the check below catches
                        // that case.
                        ValdeRenServerReturnResponse<T> serverReturnResponse = new Gson().fromJson(responseBody, typeToken.getType());
                        if (serverReturnResponse == null) {
                            if (callback != null) {
                                callback.error(new NullPointerException("Response body is null"));
                            }
                            return;
                        }


                        // The auth check runs before isSuccess, so a token failure reports the
                        // fixed "login again" message instead of the server's code and msg.
                        if (serverReturnResponse.isAuthError()) {
                            if (callback != null) {
                                callback.error(new IOException("token is invalid, please login again"));
                            }
                            return;
                        }


                        if (serverReturnResponse.isSuccess()) {
                            Log.e(TAG, "serverReturn code:" + serverReturnResponse.getCode() + "  msg:" + serverReturnResponse.getMsg());
                            if (callback != null) {
                                // From this service the second argument to success is always
                                // false.
                                callback.success(serverReturnResponse.getData(), false);
                            }
                        } else {
                            if (callback != null) {
                                // The code and msg are joined with an underscore, so code 500 with
                                // msg "fail" gives the message "500_fail".
                                callback.error(new IOException(serverReturnResponse.getCode() + "_" + serverReturnResponse.getMsg()));
                            }
                        }
                    } else {
                        // Non-2xx responses are closed without reading the body; code() and
                        // message() still work after close, so a 404 gives "Network error: 404
                        // msg:" followed by the reason phrase.
                        response.close();

                        if (callback != null) {
                            callback.error(new IOException("Network error: " + response.code() + " msg:" + response.message()));
                        }
                    }
                } catch (Exception e) {
                    // This catch also receives exceptions thrown inside callback.success, so a
                    // crash in the caller's success handling comes back to the same callback as an
                    // error.
                    if (callback != null) {
                        callback.error(e);
                    }
                }
            }
        });
    }


    /**
     * appsFlyerId is concatenated into the query string without encoding, so it must not contain
     * characters such as & or spaces.
     */
    public void getDeepLink(String appsFlyerId, HttpCallback<ValdeRenDeeplinkVo> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getDeeplink;
        String param = "appsflyer_id=" + appsFlyerId;

        Log.e(TAG, "url:" + url + "?" + param);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        // The log shows a masked token; the real value appears only in the header built below.
        Log.e(TAG, "header Authorization:" + "Bearer ***");

        Request httpRequest = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        // The payload is decoded as a single ValdeRenDeeplinkVo.
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenDeeplinkVo>>() {
        });
    }



    public void getDictType(String dictType,HttpCallback<List<ValdeRenDictTypeVo>> callback) {
        // The dictType value fills the %s placeholder in the path, and the data is decoded as a
        // list.
        String url = ValdeRenConstant.getDramaBaseUrl() + String.format(getDictType, dictType);

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenDictTypeVo>>>() {
        });
    }


    public void getGetConfigEffective(HttpCallback<ValdeRenConfigEffectiveVo> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getConfigEffective;
        // With language "en" and locale country "US" the query is
        // platform=android&langCodes=en&countryCodes=US. If the locale has no country,
        // getCountry() returns an empty string and countryCodes is sent empty.
        String param = "platform=android&langCodes=" + Utils.getSelectLanguage() + "&countryCodes=" + Utils.getSystemLocale().getCountry();


        Log.e(TAG, "url:" + url + "?" + param);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");

        Request httpRequest = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenConfigEffectiveVo>>() {
        });
    }



    /**
     * Sends a plain GET with no query or body, and the data field is decoded as a String.
     */
    public void getGetError(HttpCallback<String> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getError;

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<String>>() {
        });
    }


    public void getGetMembershipPlans(String googleChannelId, HttpCallback<List<ValdeRenMembershipPlanVo>> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getMembershipPlans;
        // Only the region and channel vary; with country "US" and channel "g1" the query is
        // regionCode=US&productType=SUBSCRIPTION&channelId=g1.
        String param = "regionCode=" + Utils.getSystemLocale().getCountry() + "&productType=SUBSCRIPTION&channelId=" + googleChannelId;


        Log.e(TAG, "url:" + url + "?" + param);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");

        Request httpRequest = new Request.Builder()
                .url(url + "?" + param)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .get()
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenMembershipPlanVo>>>() {
        });
    }


    public void getUpdateCheck(HttpCallback<ValdeRenUpdateCheckVo> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + getUpdateCheck;

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        // This chain dereferences getAppBuildConfig() and getConfigModel() before any request is
        // built. If either one is null, the exception is thrown to the caller and the callback is
        // never invoked.
        Log.e(TAG, "Variant:" + ConfigLoaderUtil.getInstance().getAppBuildConfig().getConfigModel().getVariant() + "  VersionName:" + ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionName());

        // If building the JSON throws, body stays an empty string and the POST is still sent with
        // that empty body.
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "android");

            // When no variant is set, the channel key is left out entirely rather than sent as a
            // null value.
            if (ConfigLoaderUtil.getInstance().getAppBuildConfig().getConfigModel().getVariant() != null) {
                jsonObject.put("channel", ConfigLoaderUtil.getInstance().getAppBuildConfig().getConfigModel().getVariant());
            }

            jsonObject.put("versionCode", ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionCode());
            body = jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Every POST in this class sends its body with an application/json media type built this
        // way.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

        Request httpRequest = new Request.Builder()
                .url(url)
                .addHeader("content-language", Utils.getSelectLanguage())
                .addHeader("clientId", CLIENT_ID)
                .addHeader("Authorization", "Bearer " + LoginHelper.getToken())
                .post(requestBody)
                .build();
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenUpdateCheckVo>>() {
        });
    }

    /**
     * Both checks run before any network work and report errors synchronously on the caller's
     * thread. Unlike setCallback, they call callback without a null check, so callback must be
     * non-null here.
     */
    public void postBindUserAF(String appsFlyerId, HttpCallback<String> callback) {
        if (appsFlyerId == null || appsFlyerId.isEmpty()) {
            callback.error(new IOException("appsflyer_id is null"));
            return;
        }
        // A user id of -1 is rejected before the request is built.
        if (LoginHelper.getUserId() == -1) {
            callback.error(new IOException("userId is -1"));
            return;
        }

        String url = ValdeRenConstant.getDramaBaseUrl() + postBind;


        Log.e(TAG, "url:" + url);
        Log.e(TAG, "appsflyer_id:" + appsFlyerId + "  userid:" + LoginHelper.getUserId());


        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // userId is sent as the number LoginHelper returns, next to the given appsFlyerId.
            jsonObject.put("userId", LoginHelper.getUserId());
            jsonObject.put("appsFlyerId", appsFlyerId);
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


    /**
     * Sends feedback as a JSON POST, and the server returns a ValdeRenFeedBackVo.
     */
    public void postFeedBack(int feedbackType, String content, String contactInfo, HttpCallback<ValdeRenFeedBackVo> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + postFeedBack;

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        Log.e(TAG, "Variant:" + ConfigLoaderUtil.getInstance().getAppBuildConfig().getConfigModel().getVariant() + "  VersionName:" + ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionName());

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // feedbackType is sent as a string, so 2 becomes "2". With Android's JSONObject, a
            // null content or contactInfo removes that key instead of sending null.
            jsonObject.put("feedbackType", String.valueOf(feedbackType));
            jsonObject.put("content", content);
            jsonObject.put("contactInfo", contactInfo);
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
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<ValdeRenFeedBackVo>>() {
        });
    }

    /**
     * dictValue is sent as sceneCode. The platform value here is uppercase "ANDROID", while the
     * update check sends lowercase "android".
     */
    public void postOpsChat(String dictValue, HttpCallback<List<ValdeRenOpsChatVo>> callback) {
        String url = ValdeRenConstant.getDramaBaseUrl() + postOpsChat;

        Log.e(TAG, "url:" + url);
        Log.e(TAG, "header content-language:" + Utils.getSelectLanguage());
        Log.e(TAG, "header clientId:" + CLIENT_ID);
        Log.e(TAG, "header Authorization:" + "Bearer ***");
        Log.e(TAG, "dictValue:" + dictValue);

        String body = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneCode", dictValue);
            jsonObject.put("platform", "ANDROID");
            // The package name is a fixed literal, not read from the running app.
            jsonObject.put("appPackage", "com.valderen.adutech");
            jsonObject.put("language", Utils.getSelectLanguage());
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
        setCallback(httpRequest, callback, new TypeToken<ValdeRenServerReturnResponse<List<ValdeRenOpsChatVo>>>() {
        });
    }


}
