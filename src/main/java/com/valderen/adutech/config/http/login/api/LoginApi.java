/*
 * Retrofit declarations for account register, login, logout, token refresh and account deletion;
 * each posts to an auth path and returns a Call typed with the server response wrapper. Every call
 * except logout sends the encrypt-key and clientId headers with a raw string body, and refresh
 * adds an Authorization header as well. Callers must enqueue or execute the returned Call
 * themselves for any request to happen.
 */
package com.valderen.adutech.config.http.login.api;

import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenLoginVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {
    @POST("auth/register")
    Call<ValdeRenServerReturnResponse<String>> register(@Header("encrypt-key") String encryptKey, @Header("clientId") String clientId, @Body String requestBody);

    @POST("auth/login")
    Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> login(@Header("encrypt-key") String encryptKey, @Header("clientId") String clientId, @Body String requestBody);

    /**
     * Sends no headers and no body of its own.
     */
    @POST("auth/logout")
    Call<ValdeRenServerReturnResponse<String>> logout();

    @POST("auth/refresh")
    Call<ValdeRenServerReturnResponse<ValdeRenLoginVo>> refresh(@Header("encrypt-key") String encryptKey, @Header("clientId") String clientId, @Header("Authorization") String authorization, @Body String requestBody);

    @POST("auth/del")
    Call<ValdeRenServerReturnResponse<String>> deleteAccount(@Header("encrypt-key") String encryptKey, @Header("clientId") String clientId, @Body String requestBody);
}
