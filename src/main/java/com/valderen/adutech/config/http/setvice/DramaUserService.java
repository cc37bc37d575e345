/*
 * Fetches the signed-in user's info through a Retrofit call from ValdeRenUserServer and routes
 * every outcome into one HttpCallback. The call is registered with remember before it is enqueued
 * and released with forget in both callback methods, so CallMemories tracks it only while it is in
 * flight. A non-2xx reply, an empty body, an auth error and a server-side failure are all turned
 * into IOExceptions and passed to the same onFailure, so the caller sees a single error path.
 */
package com.valderen.adutech.config.http.setvice;

import androidx.annotation.NonNull;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.http.login.CallMemories;
import com.valderen.adutech.config.http.login.server.ValdeRenUserServer;
import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DramaUserService extends CallMemories {


    /**
     * callback may be null; the call is still made, tracked and released, but its result is
     * dropped.
     */
    public void getUserInfo(HttpCallback<ValdeRenUserInfoVo> callback){
        Call<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>> call = ValdeRenUserServer.getUserApi().getInfo("YOUR_CLIENT_ID");
        remember(call).enqueue(new Callback<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>>() {
            @Override
            public void onResponse(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>> call, @NonNull Response<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>> response) {
                forget(call);
                if (response.isSuccessful()) {
                    ValdeRenServerReturnResponse<ValdeRenUserInfoVo> body = response.body();
                    if (body == null) {
                        // Delegating to onFailure keeps forget and error delivery in one place
                        // instead of repeating them.
                        onFailure(call, new IOException("not successful"));
                        return;
                    }
                    // Checked before isSuccess, so an auth error inside a 2xx reply goes to error
                    // with the HTTP code in front, e.g. "200_token is invalid, please login
                    // again".
                    if (body.isAuthError()) {
                        onFailure(call, new IOException(response.code()+"_"+"token is invalid, please login again"));
                        return;
                    }
                    if (body.isSuccess()) {
                        if (callback != null) {
                            callback.success(body.getData(), false);
                        }
                    } else {
                        // The server's own code and message are joined with an underscore, e.g.
                        // code 1001 and msg "x" give "1001_x".
                        onFailure(call, new IOException(body.getCode()+"_"+body.getMsg()));
                    }
                } else {
                    // An HTTP-level failure carries the status code and reason phrase, e.g.
                    // "500_Internal Server Error".
                    onFailure(call, new IOException(response.code()+"_"+response.message()));
                }
            }
            @Override
            public void onFailure(@NonNull Call<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>> call, @NonNull Throwable t) {
                forget(call);
                if (callback != null) {
                    callback.error(t);
                }
            }
        });
    }


}
