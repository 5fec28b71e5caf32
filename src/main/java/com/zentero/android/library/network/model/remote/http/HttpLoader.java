/*
 * Process-wide facade that forwards each call to a single static IRequestProxy. setProxy must be
 * called before init and before any request, since every method dereferences the proxy without a
 * check.
 */
package com.zentero.android.library.network.model.remote.http;

import android.content.Context;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpLoader {

    /**
     * Static, so the value set through any call to getInstance is the one all later calls use.
     */
    private static IRequestProxy proxy;

    public static HttpLoader getInstance() {
        return HttpLoader.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpLoader INSTANCE = new HttpLoader();
    }


    private HttpLoader() {

    }


    /**
     * A null argument is ignored, which keeps any earlier proxy.
     */
    public HttpLoader setProxy(IRequestProxy iRequestProxy) {
        if (iRequestProxy != null) {
            HttpLoader.proxy = iRequestProxy;
        }
        return this;
    }


    /**
     * 初始化设定参数
     */
    public HttpLoader init(Context context, HttpConfig configBuilder) {

        proxy.init(context, configBuilder);
        return this;
    }


    /**
     * 所有请求的基类，非文件传输基类
     */
    public Observable<ResponseBody> request(String url, Map<String, Object> params) {
        // Map requests go to the proxy's get method.
        return proxy.get(url, params);
    }


    /**
     * 传输的数据类型===》【Restful-requestBody】
     */
    public Observable<ResponseBody> requestBody(String url, RequestBody requestBody) {

        return proxy.requestBody(url, requestBody);
    }


    /**
     * 文件传输
     */
    public Observable<ResponseBody> requestPart(String url, Map<String, Object> batchArr, MultipartBody.Part part) {
        return proxy.requestPart(url, batchArr, part);
    }

    public Observable<ResponseBody>  upload(String url, Map<String, Object> batchArr){

        // The proxy decides between multipart and plain upload.
        return  proxy.upload(url,batchArr);
    }
}
