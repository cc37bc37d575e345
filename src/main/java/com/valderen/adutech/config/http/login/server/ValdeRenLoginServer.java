/*
 * Builds one shared LoginApi by creating a Retrofit instance on the drama base URL, with the
 * shared client from HttpClient and a Gson converter. The nested Holder creates that instance
 * lazily on the first getLoginApi call, and every later caller gets the same proxy.
 */
package com.valderen.adutech.config.http.login.server;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.login.api.LoginApi;
import com.valderen.adutech.config.http.model.HttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ValdeRenLoginServer {

    // 静态内部类实现单例
    public static class Holder {
        private static final ValdeRenLoginServer sInstance = new ValdeRenLoginServer();

        private Holder() {
        }
    }

    private final LoginApi loginApi;

    /**
     * The constructor is public, so each new instance builds its own Retrofit; getLoginApi always
     * returns the one held by Holder.
     */
    public ValdeRenLoginServer() {
        Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Keeps characters such as <, > and & literal in request JSON instead of writing them as
        // unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
        Log.i("ValdeRenLoginServer", "DramaBaseUrl:" + ValdeRenConstant.getDramaBaseUrl());
        loginApi = new Retrofit.Builder()
                .baseUrl(ValdeRenConstant.getDramaBaseUrl())
                .client(HttpClient.getInstance())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(LoginApi.class);
    }

    public static LoginApi getLoginApi() {
        return ValdeRenLoginServer.Holder.sInstance.loginApi;
    }
}
