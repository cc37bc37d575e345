/*
 * Runs account calls (login, logout, register, token refresh and account deletion) against the
 * Retrofit endpoints from ValdeRenLoginServer.getLoginApi(). All of them except logout serialize a
 * request object with Gson and AES-encrypt it under a fresh key. That key is sent RSA-encrypted
 * alongside the body, together with a clientId. Each call is passed through remember from
 * CallMemories before enqueue, and each callback calls forget first. Responses are unwrapped from
 * ValdeRenServerReturnResponse. Errors reach the callback's error method either directly or by
 * re-entering the anonymous onFailure.
 */
package com.valderen.adutech.config.http.setvice;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.CallMemories;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.login.server.ValdeRenLoginServer;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.bo.ValdeRenDeleteAccountBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenLoginBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenRefreshBo;
import com.valderen.adutech.config.http.model.bo.ValdeRenRegisterBo;
import com.valderen.adutech.config.http.model.vo.ValdeRenLoginVo;
import com.valderen.adutech.config.utils.EncryptUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * remember and forget come from CallMemories. Every method here pairs them around one enqueued
 * call.
 */
public class DramaLoginService extends CallMemories {

    public void login(ValdeRenLoginBo loginBo, final HttpCallback<ValdeRenLoginVo> callback) {
        Log.e("Ruisdk", "DramaLoginService login DramaBaseUrl:"+ ValdeRenConstant.getDramaBaseUrl());
        Log.e("Ruisdk", "DramaLoginService login loginBo:"+loginBo.toString());

        // A new AES key is generated per call. Only its RSA-encrypted form travels with the
        // AES-encrypted JSON, so body and encryptKey must come from the same key.
        String aesKey = EncryptUtil.generateAesKey();
        String encryptKey = EncryptUtil.encryptWithRsa(aesKey);
        String json = new Gson().toJson(loginBo);
        String body = EncryptUtil.encryptWithAes(json, aesKey);
        String clientId = "YOUR_CLIENT_ID";

        Log.e("Ruisdk", "DramaLoginService login clientId:"+clientId);
        Log.e("Ruisdk", "DramaLoginService login encryptKey:"+encryptKey);
        Log.e("Ruisdk", "DramaLoginService login body:"+body);

        // The Call returned by remember is the one that gets enqueued, so the callbacks below
        // receive that same call.
        Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> login = remember(ValdeRenLoginServer.getLoginApi().login(encryptKey, clientId, body));
        login.enqueue(new Callback<ValdeRenServerReturnResponse<ValdeRenLoginVo>>() {
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> call, @NonNull Throwable t) {
                // forget runs before the callback on this path, and again when onResponse
                // re-enters this method, so it is called twice for that call.
                forget(call);
                if (callback != null)
                    callback.error(t);
            }

            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> call, @NonNull Response<ValdeRenServerReturnResponse<ValdeRenLoginVo>> response) {
                forget(call);

                if(response.isSuccessful()){
                    ValdeRenServerReturnResponse<ValdeRenLoginVo> body = response.body();
                    // A 2xx response whose envelope is missing or unsuccessful is turned into a
                    // failure. For example, status 200 with code 1001 and msg bad gives
                    // "200_1001_bad", and a null body gives "200_".
                    if(body== null || !body.isSuccess()){
                        String msg = "";
                        if(body != null){
                            msg = body.getCode()+"_"+body.getMsg();
                        }
                        onFailure(call, new IOException(response.code()+"_"+msg));
                        return;
                    }
                    if (callback != null) callback.success(body.getData(), false);
                }else{
                    String error = response.message();
                    // A status message equal to "Network Error" is swapped before the text is
                    // built. Any other message is kept, so 502 with Bad Gateway gives "502_Bad
                    // Gateway".
                    if(error.equals("Network Error")){
                        error = "to";
                    }

                    onFailure(call, new IOException(response.code()+"_"+error));
                }
            }
        });
    }

    /**
     * Sends no body or parameters of its own. Both HTTP and envelope failures end in fixed
     * messages rather than server text.
     */
    public void logout(final HttpCallback<String> callback) {
        Log.e("Ruisdk", "logout");

        Call<ValdeRenServerReturnResponse<String>> logout = remember(ValdeRenLoginServer.getLoginApi().logout());
        logout.enqueue(new Callback<ValdeRenServerReturnResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Throwable t) {
                forget(call);
                if (callback != null) callback.error(t);
            }

            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Response<ValdeRenServerReturnResponse<String>> response) {
                forget(call);

                if (response.isSuccessful()) {
                    ValdeRenServerReturnResponse<String> body = response.body();
                    if (body == null || !body.isSuccess()) {
                        onFailure(call, new IOException("not successful"));
                        return;
                    }
                    if (callback != null) callback.success(body.getData(), false);
                } else {
                    onFailure(call, new IOException("isSuccessful() = false"));
                }
            }
        });
    }

    /**
     * Same encrypted-body scheme as login, built from registerBo.
     */
    public void register(ValdeRenRegisterBo registerBo, final HttpCallback<String> callback) {
        Log.e("Ruisdk", "register");

        String aesKey = EncryptUtil.generateAesKey();
        String encryptKey = EncryptUtil.encryptWithRsa(aesKey);
        String json = new Gson().toJson(registerBo);
        String body = EncryptUtil.encryptWithAes(json, aesKey);
        String clientId = "YOUR_CLIENT_ID";

        Call<ValdeRenServerReturnResponse<String>> login = remember(ValdeRenLoginServer.getLoginApi().register(encryptKey, clientId, body));
        login.enqueue(new Callback<ValdeRenServerReturnResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Throwable t) {
                forget(call);
                if (callback != null) callback.error(t);
            }

            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Response<ValdeRenServerReturnResponse<String>> response) {
                forget(call);

                if (response.isSuccessful()) {
                    ValdeRenServerReturnResponse<String> body = response.body();
                    if (body == null || !body.isSuccess()) {
                        // When an envelope is present, its msg becomes the error text. Only a
                        // missing body falls back to "not successful".
                        onFailure(call, new IOException(body == null ? "not successful" : body.getMsg()));
                        return;
                    }
                    // Unlike the other methods, success delivers the envelope's msg rather than
                    // its data field.
                    if (callback != null) callback.success(body.getMsg(), false);
                } else {
                    onFailure(call, new IOException(response.code()+"_"+response.message()));
                }
            }
        });
    }


    /**
     * Besides the encrypted body, this call sends the current token as an Authorization value.
     * Errors go straight to callback.error instead of through onFailure.
     */
    public void refreshToken(final HttpCallback<ValdeRenLoginVo> callback) {
        Log.e("Ruisdk", "refreshToken");

        String aesKey = EncryptUtil.generateAesKey();
        String encryptKey = EncryptUtil.encryptWithRsa(aesKey);
        String clientId = "YOUR_CLIENT_ID";
        // The token is read once here. If LoginHelper returns null, the header becomes "Bearer
        // null".
        String token = String.format("Bearer %s", LoginHelper.getToken());

        // The body names the user, the fixed action "refresh" and the same clientId that is sent
        // as a separate argument.
        ValdeRenRefreshBo refreshBo = new ValdeRenRefreshBo(LoginHelper.getUserId(),"refresh", clientId);
        String json = new Gson().toJson(refreshBo);
        String body = EncryptUtil.encryptWithAes(json, aesKey);

        Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> refresh = remember(ValdeRenLoginServer.getLoginApi().refresh(encryptKey, clientId, token, body));
        refresh.enqueue(new Callback<ValdeRenServerReturnResponse<ValdeRenLoginVo>>() {
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> call, @NonNull Throwable t) {
                forget(call);
                if (callback != null) callback.error(t);

            }

            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> call, @NonNull Response<ValdeRenServerReturnResponse<ValdeRenLoginVo>> response) {
                forget(call);

                if(response.isSuccessful()){
                    ValdeRenServerReturnResponse<ValdeRenLoginVo> body = response.body();
                    // The auth error is tested before isSuccess, so a rejected token gives the
                    // login-again message rather than "not successful".
                    if(body != null && body.isAuthError()){
                        forget(call);
                        if (callback != null) callback.error(new IOException("token is invalid, please login again"));
                        return;
                    }

                    if(body == null || !body.isSuccess()){
                        forget(call);
                        if (callback != null) callback.error(new IOException("not successful"));
                        return;
                    }

                    // The new ValdeRenLoginVo is only handed to the callback, and nothing in this
                    // method stores it in LoginHelper.
                    if (callback != null) callback.success(body.getData(), false);
                }else{
                    forget(call);
                    if (callback != null) callback.error(new IOException("isSuccessful() = false"));
                }
            }
        });
    }

    /**
     * Posts the current user id with the fixed action "deleteAccount", encrypted the same way as
     * login.
     */
    public void deleteAccount(final HttpCallback<String> callback) {
        Log.e("Ruisdk", "deleteAccount");

        String aesKey = EncryptUtil.generateAesKey();
        String encryptKey = EncryptUtil.encryptWithRsa(aesKey);
        String clientId = "YOUR_CLIENT_ID";

        ValdeRenDeleteAccountBo deleteAccountBo = new ValdeRenDeleteAccountBo();
        deleteAccountBo.setUserId(LoginHelper.getUserId());
        deleteAccountBo.setAction("deleteAccount");
        String json = new Gson().toJson(deleteAccountBo);
        String body = EncryptUtil.encryptWithAes(json, aesKey);

        Call<ValdeRenServerReturnResponse<String>> login = remember(ValdeRenLoginServer.getLoginApi().deleteAccount(encryptKey, clientId, body));
        login.enqueue(new Callback<ValdeRenServerReturnResponse<String>>() {
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Throwable t) {
                forget(call);
                if (callback != null) callback.error(t);
            }

            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<String>> call, @NonNull Response<ValdeRenServerReturnResponse<String>> response) {
                forget(call);

                if (response.isSuccessful()) {
                    ValdeRenServerReturnResponse<String> body = response.body();
                    if (body == null || !body.isSuccess()) {
                        // Any failure, whether HTTP or envelope, ends in a fixed message, and the
                        // server's msg is not passed on.
                        onFailure(call, new IOException("not successful"));
                        return;
                    }
                    if (callback != null) callback.success(body.getData(), false);
                } else {
                    onFailure(call, new IOException("isSuccessful() = false"));
                }
            }
        });
    }
}
