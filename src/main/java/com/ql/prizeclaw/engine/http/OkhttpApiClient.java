/*
 * Lazily creates one shared OkHttpClient, using double-checked locking on the volatile instance;
 * the constructor builds the client and stores it in the static client field. Its setup mirrors
 * the constructor in Api except for the timeouts, and no Retrofit is built.
 */
package com.ql.prizeclaw.engine.http;

import android.content.SharedPreferences;

import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.manager.AppControlManager;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkhttpApiClient {

    /**
     * 500 ms for the write and connect timeouts. The read timeout uses OkHttp's default.
     */
    private static final long TIMEOUT_MILLIS = 500;
    static OkHttpClient client;

    public static OkHttpClient getClient() {
        if(instance == null){
            synchronized (OkhttpApiClient.class) {
                if(instance == null)
                    instance = new OkhttpApiClient();
            }
        }
        return client;
    }

    private static volatile OkhttpApiClient instance;

    private OkhttpApiClient() {

        // Same debug restore of base_api_mode as in the Api constructor.
        if (EnvConfig.isDebug) {
            SharedPreferences settings = PreferencesUtils
                    .getPreferences("setting_file");
            EnvConfig.apiMode = settings.getBoolean(
                    "base_api_mode", EnvConfig.apiMode);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppControlManager.isNormalChannel()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        if (AppControlManager.isShareEnabled()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(interceptor);
        }

        builder
                .retryOnConnectionFailure(true)
                .addInterceptor(new ParamsInterceptor())
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        client = builder.build();
    }

}
