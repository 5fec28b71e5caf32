/*
 * Sets up the shared HttpLoader with fixed timeouts, a common interceptor and a base URL from
 * AppControlManager. If the first initialization throws, it tries once more with the default API
 * URL.
 */
package com.ql.prizeclaw.manager;

import android.content.Context;

import com.zentero.android.library.network.model.remote.http.HttpConfig;
import com.zentero.android.library.network.model.remote.http.HttpLoader;
import com.zentero.android.library.network.model.remote.http.retrofit.RetrofitManager;
import com.ql.prizeclaw.engine.http.ParamsInterceptor;

import java.util.HashMap;

/**
 * 网络请求配置
 */
public class HttpController {

    public static void init(Context context) {
        // 全局公共请求参数
        HashMap<String, String> params = new HashMap<>();

        // Write, connect and read timeouts are 30 seconds each, the whole call is capped at 3
        // seconds, retries are off, and the header map stays empty.
        HttpConfig config = new HttpConfig()
                .setWriteTimeout(30 * 1000L)
                .setConnectTimeout(30 * 1000L)
                .setReadTimeout(30 * 1000L)
                .setTag(AppControlManager.getStoredApiBaseUrl())
                .setBaseUrl(AppControlManager.getApiBaseUrl())
                .setHeaders(params)
                .addInterceptor(new ParamsInterceptor())
                .setRetryCount(0)
                .setCallTimeout(3000L)
                .setLevel(HttpConfig.Level.DEFAULT)
                .setNoProxy(AppControlManager.isNormalChannel())
                .setLogging(AppControlManager.isShareEnabled());

        try {
            HttpLoader.getInstance()
                    .setProxy(RetrofitManager.getInstance())
                    .init(context, config);
        } catch (Exception e) {
            e.printStackTrace();
            // The second attempt reuses the same config with only the base URL and tag changed. An
            // exception from this init is not caught and reaches the caller.
            config.setBaseUrl(AppControlManager.getDefaultApiUrl()).setTag(AppControlManager.getApiHost());
            HttpLoader.getInstance()
                    .setProxy(RetrofitManager.getInstance())
                    .init(context, config);
        }
    }

}
