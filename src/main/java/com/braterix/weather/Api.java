/*
 * Builds the app's single Retrofit client, which uses Gson for bodies and RxJava call adapters,
 * and exposes the ApiService proxy it creates.
 */
package com.braterix.weather;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit ApiService for the whole app, on AppConfig.SERVER_BASE_URL.
 */
public class Api {
    private static Api instance;
    public final ApiService apiService;

    private Api() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.SERVER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized so that two threads making the first call at once can't build two clients. Only
     * that first call pays for building Retrofit.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
