/*
 * A Retrofit interface whose methods take their URL at call time and return the raw response body
 * as an Observable, leaving parsing to callers; only uploadFile has a fixed path. The plain-Object
 * request depends on the converter registered on the Retrofit instance to serialize it.
 */
package com.zentero.android.library.network.model.remote.http.retrofit.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用请求接口，路径由调用方传入，返回原始响应体
 */
public interface ApiService {

    /**
     * GET，参数拼在地址上
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * POST 表单
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> upload(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> requestForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * POST 任意请求体（如多部分表单）
     */
    @POST
    Observable<ResponseBody> requestBody(@Url String url, @Body RequestBody body);

    /**
     * POST 对象，按 JSON 传输
     */
    @POST
    Observable<ResponseBody> request(@Url String url, @Body Object data);

    /**
     * 上传头像文件
     */
    @Multipart
    @POST("users/profile")
    Observable<ResponseBody> uploadFile(@Query("ssid") String ssid, @Part MultipartBody.Part file);
}
