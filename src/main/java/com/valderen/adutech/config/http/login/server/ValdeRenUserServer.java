/*
 * Follows the same pattern as the login server but for UserApi. The nested Holder lazily builds
 * one Retrofit proxy on the drama base URL, using the shared HttpClient and a Gson converter, and
 * getUserApi hands it out.
 */
package com.valderen.adutech.config.http.login.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valderen.adutech.config.cons.ValdeRenConstant;
import com.valderen.adutech.config.http.login.api.UserApi;
import com.valderen.adutech.config.http.model.HttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ValdeRenUserServer {

    private final  UserApi userApi ;

    public ValdeRenUserServer() {
        // Unlike the login server, this Gson keeps HTML escaping on, so characters like < and >
        // are sent as unicode escapes.
        Gson gson = new GsonBuilder().create();
        userApi = new Retrofit.Builder()
                .baseUrl(ValdeRenConstant.getDramaBaseUrl())
                .client(HttpClient.getInstance())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(UserApi.class);
    }

    public static class Holder {
        private static final ValdeRenUserServer INSTANCE = new ValdeRenUserServer();

        private Holder() {
        }
    }

    public static UserApi getUserApi() {
        return Holder.INSTANCE.userApi;
    }
}
