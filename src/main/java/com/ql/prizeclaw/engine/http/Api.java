/*
 * Builds and holds the Retrofit ApiServer used for HTTP calls. The first getService call
 * constructs Api, whose constructor builds the OkHttp client and Retrofit and stores them in
 * static fields. setApiMode later rebuilds both and replaces service, so a caller holding an older
 * reference keeps using the previous client. subscribe2 subscribes on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.ql.prizeclaw.engine.http;

import android.content.SharedPreferences;

import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.commen.utils.TLog;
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

public class Api {
    /**
     * Seconds, used for the write and connect timeouts. The read timeout stays at OkHttp's
     * default.
     */
    private static final long TIMEOUT = 8;
    private static Retrofit retrofit;
    private static ApiServer service;

    /**
     * The Api instance is created only so its constructor fills service. The static service is
     * what gets returned.
     */
    public static ApiServer getService() {
        if(instance == null) {
            instance = new Api();
        }
        return service;
    }

    public static Api instance ;

    private Api() {

        // In debug builds, restores the saved base_api_mode into EnvConfig.apiMode before the base
        // URL is read further down.
        if (EnvConfig.isDebug) {
            SharedPreferences settings = PreferencesUtils
                    .getPreferences("setting_file");
            EnvConfig.apiMode = settings.getBoolean(
                    "base_api_mode", EnvConfig.apiMode);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppControlManager.isNormalChannel()) {
            // NO_PROXY makes the client ignore any system proxy setting.
            builder.proxy(Proxy.NO_PROXY);
        }
        if (AppControlManager.isShareEnabled()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Added as a network interceptor at BODY level, so the full request and response
            // bodies of each network exchange are logged.
            builder.addNetworkInterceptor(interceptor);
        }
        builder
                .retryOnConnectionFailure(true)
                .addInterceptor(new ParamsInterceptor())
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS);

        TLog.logInfo(" init  Api <<<<<<<<<<<<<<<<<  " + AppControlManager.getApiBaseUrl()+"  >>>>>>>>>>>>>>>>>>>>>");

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppControlManager.getApiBaseUrl())
                .build();
        service = retrofit.create(ApiServer.class);
        // Outside debug builds, the local log shows asterisks instead of the base URL.
        MyLocalLogHelp.logInfo("init  api info : " + (EnvConfig.isDebug ? AppControlManager.getApiBaseUrl() : "********"));
    }


    /**
     * Rebuilds the client and Retrofit against the current base URL. Unlike the constructor, it
     * applies no proxy setting. apiMode is only written to preferences, in debug builds, and never
     * assigned to EnvConfig.apiMode here. commit() writes synchronously.
     */
    public static void setApiMode(boolean apiMode) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppControlManager.isShareEnabled()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(interceptor);
        }
        builder
                .retryOnConnectionFailure(true)
                .addInterceptor(new ParamsInterceptor())
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS);


        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppControlManager.getApiBaseUrl())
                .build();
        if (EnvConfig.isDebug) {
            SharedPreferences.Editor editor = PreferencesUtils
                    .getEditor("setting_file");
            editor.putBoolean("base_api_mode",
                    apiMode);
            editor.commit();
        }
        service = retrofit.create(ApiServer.class);
    }

    public static void updateWebsocketDomain(String websocketDomain){
        // Reads the stored "websocket_domain" from config_vsersion_file, defaulting to an empty
        // string. It then passes the new value first and the stored value second to saveBaseUrls.
        String api=PreferencesUtils.getPreferences("config_vsersion_file").getString("websocket_domain", "");
        AppControlManager.saveBaseUrls(websocketDomain, api);
    }

    /**
     * Work runs on the io scheduler and the observer is called on the main thread. The observer is
     * a raw type, so its item type is not checked.
     */
    public static <T> void subscribe2(Observable<T> observable, Observer observer) {
        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
    }




}
