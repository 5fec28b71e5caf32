/*
 * Builds a single Retrofit service client on OkHttp and runs its Rx calls off the main thread. The
 * first getService call runs the private constructor, which refreshes the debug API mode from
 * preferences, configures proxy, logging, parameter interceptor and timeouts, and binds the
 * default base URL. Later calls return the stored ApiServer, so the base URL is fixed when that
 * first call happens.
 */
package com.ql.prizeclaw.engine.http;

import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.manager.AppControlManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VersionApi {
    private static Retrofit retrofit;
    private static ApiServer apiServer;
    private static VersionApi instance;
    private static final long TIMEOUT_SECONDS = 8;

    private VersionApi() {
        // In debug builds a saved "base_api_mode" preference overrides EnvConfig.apiMode, falling
        // back to its current value; this runs before the client and base URL are set up.
        if (EnvConfig.isDebug) {
            EnvConfig.apiMode = PreferencesUtils.getPreferences("setting_file").getBoolean("base_api_mode", EnvConfig.apiMode);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Normal-channel builds ignore any system proxy.
        if (AppControlManager.isNormalChannel()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        // When sharing is enabled, full request and response bodies are logged at the network
        // layer.
        if (AppControlManager.isShareEnabled()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(httpLoggingInterceptor);
        }
        // Only connect and write use the 8-second limit; the read timeout keeps OkHttp's default.
        builder.retryOnConnectionFailure(true)
                .addInterceptor(new ParamsInterceptor())
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppControlManager.getDefaultApiUrl())
                .build();
        // The service lives in a static field; instance only records that construction has
        // happened.
        apiServer = retrofit.create(ApiServer.class);
        // The URL is logged only in debug builds and masked otherwise.
        MyLocalLogHelp.logInfo("init version api info : " + (EnvConfig.isDebug ? AppControlManager.getDefaultApiUrl() : "********"));
    }

    public static ApiServer getService() {
        if (instance == null) {
            instance = new VersionApi();
        }
        return apiServer;
    }


    /**
     * Subscription work runs on the IO scheduler and the observer's callbacks arrive on the
     * Android main thread.
     */
    public static <T> void subscribe(Observable<T> observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
