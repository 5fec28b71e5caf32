/*
 * IRequestProxy implementation backed by Retrofit, with RxJava2 call adapters and a Gson
 * converter. init must run first: it prepares NetAppUtils, builds the OkHttpClient from the config
 * and creates the ApiService that every request method calls, so calling any of them earlier
 * throws NullPointerException. Most methods pass the sub-URL straight to ApiService, while upload
 * picks multipart encoding when any value is a File.
 */
package com.zentero.android.library.network.model.remote.http.retrofit;

import android.content.Context;

import com.zentero.android.library.network.model.remote.http.HttpConfig;
import com.zentero.android.library.network.model.remote.http.IRequestProxy;
import com.zentero.android.library.network.model.remote.http.retrofit.api.ApiService;
import com.zentero.android.library.network.utils.NetAppUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager implements IRequestProxy {
    private Retrofit retrofit;
    private ApiService apiService;


    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 上传文件
     */
    @Override
    public Observable<ResponseBody> upload(String subUrl, Map<String, Object> data) {

        // One File value anywhere switches the whole map to multipart; for example, {uid=7,
        // avatar=File} goes to uploadMultipart, while {uid=7} goes to apiService.upload.
        for (Object value : data.values()) {

            if (value instanceof File) {
                return uploadMultipart(subUrl,data.entrySet());
            }
        }

        return apiService.upload(subUrl,data);
    }


    /**
     * 获取数据或者获取文件
     */
    @Override
    public Observable<ResponseBody> get(String subUrl, Map<String, Object> data) {
        return apiService.get(subUrl, data);
    }


    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }


    private RetrofitManager() {

    }


    @Override
    public void init(Context context, HttpConfig configBuilder) {
        NetAppUtils.init(context);
        OkHttpClient okHttpClient = OkHttpManager.getInstance().createClient(context, configBuilder);

        // Retrofit rejects a base URL it cannot parse or whose path does not end in '/'; calling
        // init again replaces both the client and the service.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(configBuilder.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        this.apiService = retrofit.create(ApiService.class);

    }

    @Override
    public Observable<ResponseBody> requestPart(String subUrl, Map<String, Object> ssid, MultipartBody.Part filePart) {

        // Only the "ssid" entry is sent, cast to String, together with the file part; a non-String
        // value there throws ClassCastException.
        return apiService.uploadFile((String) ssid.get("ssid"), filePart);
    }

    @Override
    public Observable<ResponseBody> requestBody(String subUrl, RequestBody requestBody) {
        return apiService.requestBody(subUrl, requestBody);
    }


    /**
     * 多部分表单上传
     */
    private Observable<ResponseBody> uploadMultipart(String subUrl,Set<Map.Entry<String, Object>> data) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //文本内容就拼接 ，上传内容是File

        for (Map.Entry<String, Object> obj : data) {
            String parameterName = obj.getKey();
            Object parameterValue = obj.getValue();

            if (parameterValue instanceof File) {

                File file = (File) parameterValue;
                builder.addFormDataPart(parameterName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            } else {
                // Other values are sent as text through String.valueOf, so 7 becomes "7"; a null
                // would become "null", but ServiceDataSource strips nulls before upload.
                builder.addFormDataPart(parameterName, String.valueOf(parameterValue));

            }
        }

        MultipartBody multipartBody = builder.build();

        // The built multipart body is posted through requestBody, so the content type with its
        // boundary comes from the MultipartBody itself.
        return apiService.requestBody(subUrl,multipartBody);
    }


    /**
     * Restful请求
     */
    @Override
    public <T> Observable<ResponseBody> request(String subUrl, T data) {

        return apiService.request(subUrl, data);
    }

    @Override
    public Observable<ResponseBody> requestForm(String subUrl, Map<String, String> params) {
        return apiService.requestForm(subUrl, params);
    }
}
