/*
 * Builds one ApiService on first use and returns that same instance from then on, through a
 * synchronized lazy getter. The Retrofit behind it reads the base URL from resources, parses
 * replies with Gson and delivers callbacks on the main thread.
 */
package com.telretix.app.network;

import android.os.Handler;
import android.os.Looper;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the app's backend calls (ApiService); the server's address is the base_url string
 * resource.
 */
public class CommunicationManager {

    private static ApiService apiService;

    public static synchronized ApiService getInstance() {
        // The null check runs under the class lock, so two threads calling at once still build
        // only one instance.
        if (apiService == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(PathshalaApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers are handled on the main thread, where the screens update their views.
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
