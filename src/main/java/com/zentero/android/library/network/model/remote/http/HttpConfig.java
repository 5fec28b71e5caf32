/*
 * Mutable settings holder for the HTTP client. Every setter returns this so calls can be chained,
 * and OkHttpManager reads the values when it builds the client. Timeouts are read as milliseconds,
 * and a zero value leaves the OkHttp default in place. Interceptors are copied into the client at
 * build time, so ones added afterwards are not used by that client.
 */
package com.zentero.android.library.network.model.remote.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 网络请求配置
 *
 */
public class HttpConfig {


    /**
     * 主机地址
     */
    private String baseUrl;
    /**
     * 日志开关
     */
    private boolean logging;
    /**
     * 网络参数，请求头
     */
    private Map<String, String> headers = new LinkedHashMap<>();
    /**
     * 拦截器
     */
    private List<Interceptor> interceptors = new ArrayList<>();


    /**
     * 设置log打印日志等级
     */
    private Level level = Level.DEFAULT;

    // 连接时长，没连接上的时间，超时时间
    private long connectTimeout;

    // 获取数据最长时间
    private long callTimeout;

    // 不走代理
    private boolean noProxy;


    // 写数据时长
    private long writeTimeout;
    // 读取数据的时长
    private long readTimeout;

    //重试次数
    private int retryCount;

    //自定义唯一标识
    private String tag;

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public HttpConfig setCallTimeout(long time) {
        this.callTimeout = time;
        return this;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the live list, so adding to it has the same effect as addInterceptor.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Level getLevel() {
        return level;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getCallTimeout() {
        return callTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public boolean isNoProxy() {
        return noProxy;
    }


    public boolean isLogging() {
        return logging;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpConfig setLogging(boolean logging) {
        this.logging = logging;
        return this;
    }


    /**
     * Returns the live map; OkHttpManager installs a header interceptor only when it is non-null
     * and non-empty.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Also in milliseconds; 0 keeps OkHttp's default read timeout.
     */
    public HttpConfig setReadTimeout(long readTimeout) {

        this.readTimeout = readTimeout;
        return this;
    }


    public HttpConfig setNoProxy(boolean noProxy) {
        this.noProxy = noProxy;
        return this;
    }


    public HttpConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public HttpConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Replaces the map reference rather than merging into it; passing null makes OkHttpManager
     * skip header injection.
     */
    public HttpConfig setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


    public HttpConfig setLevel(Level level) {
        this.level = level;
        return this;
    }

    /**
     * Interceptors run in the order they were added, after the header interceptor, because
     * OkHttpManager appends them in list order.
     */
    public HttpConfig addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public enum Level {
        /**
         * 不打印日志
         */
        NONE,
        DEFAULT,
        /**
         * Headers
         */
        HEADERS,
        /**
         * All
         */
        ALL

    }


}
