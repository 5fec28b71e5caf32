/*
 * Typed entry points that send a request through the HttpLoader singleton and turn each raw
 * ResponseBody into a NetBody of the caller's type. Each typed method picks a transport, and all
 * of them funnel into parseResponse. It subscribes on the IO scheduler and parses the JSON with
 * the given TypeToken on the Android main thread. The map-based request and upload first drop
 * entries whose value is null.
 */
package com.zentero.android.library.network.model.remote.datasource;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.remote.http.HttpLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ServiceDataSource {

    /**
     * 所有请求的基类，非文件传输基类
     * 传输数据类型==》 【键值对】
     */
    public <T> Observable<NetBody<T>> requestTyped(String url, Map<String, Object> params, @NonNull TypeToken<NetBody<T>> typeToken) {
        // The TypeToken must describe the full NetBody<T> so that Gson can rebuild the generic
        // data field.
        return parseResponse(HttpLoader.getInstance().request(url, removeNullValues(params)), typeToken, url);
    }

    /**
     * 上传请求，参数中含 File 时按文件上传
     *
     * @param <T>   返回实体类型
     * @param typeToken 返回实体Token
     * 传输的数据类型===》【form-date】
     * @return 响应结果
     */
    public <T> Observable<NetBody<T>> uploadTyped(String url, Map<String, Object> params, @NonNull TypeToken<NetBody<T>> typeToken) {
        return parseResponse(HttpLoader.getInstance().upload(url, removeNullValues(params)), typeToken, url);
    }


    /**
     * 通过对象传参
     *
     * @param <T>   返回实体类型
     * @param typeToken 返回实体Token
     * 传输的数据类型===》【Restful-requestBody】
     * @return 响应结果
     */
    public <T> Observable<NetBody<T>> requestBodyTyped(String url, RequestBody requestBody, @NonNull TypeToken<NetBody<T>> typeToken) {
        return parseResponse(HttpLoader.getInstance().requestBody(url, requestBody), typeToken, url);
    }


    /**
     * 文件传输
     *
     * @param <T>       返回实体类型
     * @param batchArr  请求参数
     * @param part      文件
     * @param typeToken 返回实体Token
     * 传输的数据类型===》【File】
     * @return 响应结果
     */
    public <T> Observable<NetBody<T>> requestPartTyped(String url, Map<String, Object> batchArr, MultipartBody.Part part, @NonNull TypeToken<NetBody<T>> typeToken) {
        // Unlike the map-based methods, batchArr is passed on as given, with null values kept.
        return parseResponse(HttpLoader.getInstance().requestPart(url, batchArr, part), typeToken, url);
    }

    /**
     * 解析
     */
    private <T> Observable<NetBody<T>> parseResponse(Observable<ResponseBody> response, TypeToken<NetBody<T>> typeToken, String apiUrl) {

        // Captured when the Observable is built, not when it is subscribed, and written into every
        // parsed NetBody.
        long requestTime = System.currentTimeMillis();

        // Because map follows observeOn, reading the body string and Gson parsing run on the main
        // thread; only the upstream call runs on IO.
        return response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(responseBody -> {
                                String responseString = responseBody.string();

                            Gson gson = new Gson();

                            NetBody<T> netBody = gson.fromJson(responseString, typeToken.getType());
                            netBody.requestTime = requestTime;
                            return netBody;

                        }
                );
    }


    /**
     * 通过类型，解析基类(HttpLoader)
     */
    public Observable<ResponseBody> request(String url, Map<String, Object> data) {
        // Returns the untouched ResponseBody, with no null filtering, scheduling or parsing.
        return HttpLoader.getInstance().request(url, data);
    }

    /**
     * 剔除值为空键值对
     */
    private Map<String, Object> removeNullValues(Map<String, Object> data) {

        // Builds a new map, so the caller's map is never changed; for example, {page=1, name=null}
        // becomes {page=1}. A null map throws NullPointerException.
        Map<String, Object> params = new HashMap<>();

        for (String key : data.keySet()) {
            Object value = data.get(key);

            if (value != null) {
                params.put(key, value);
            }
        }

        return params;
    }
}
