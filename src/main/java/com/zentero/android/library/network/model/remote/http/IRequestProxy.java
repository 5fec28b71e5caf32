/*
 * Transport contract behind HttpLoader. init is called with the config before any request method,
 * and every method returns the raw ResponseBody as an Observable for the caller to parse.
 * RetrofitManager implements it in this library.
 */
package com.zentero.android.library.network.model.remote.http;

import android.content.Context;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 对请求代理
 *
 */
public interface IRequestProxy {

    /**
     * 初始化
     */
    void init(Context context , HttpConfig configBuilder);

    Observable<ResponseBody>  get(String subUrl, Map<String, Object> params);

    Observable<ResponseBody>  upload(String subUrl, Map<String, Object> params);

    /**
     * 对外同一的请求
     * <p>
     * 传输的数据===》【Restful-requestBody】
     */
    Observable<ResponseBody>  requestBody(String subUrl, RequestBody requestBody);


    /***
     * 上传单个文件
     */
    Observable<ResponseBody>  requestPart(String subUrl, Map<String, Object> ssid, MultipartBody.Part filePart);


    <T> Observable<ResponseBody> request(String subUrl, T data);

    /**
     * Unlike get, form values must already be strings.
     */
    Observable<ResponseBody> requestForm(String subUrl, Map<String, String> params);
}
