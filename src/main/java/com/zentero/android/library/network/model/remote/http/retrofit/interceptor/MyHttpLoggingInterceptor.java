/*
 * Wraps OkHttp's logging interceptor so callers set its level through this class's own enum, with
 * output sent to logcat under the HttpLog tag at debug priority.
 */
package com.zentero.android.library.network.model.remote.http.retrofit.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络日志，按等级打印请求与响应
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    /**
     * Constant names must match HttpLoggingInterceptor.Level exactly, because setLevel maps by
     * name through valueOf, which throws on a mismatch.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d(TAG, message));

    public MyHttpLoggingInterceptor setLevel(Level level) {
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logging.intercept(chain);
    }
}
