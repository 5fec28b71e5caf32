/*
 * Each instance publishes request outcomes to one LiveData. query and submit build a typed call on
 * the inherited data source, and fetch subscribes and turns each parsed body or failure into a
 * Resource.
 */
package com.zentero.android.library.network.model.repo;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.remote.http.retrofit.ErrorCode;

import java.net.SocketTimeoutException;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 单次网络请求：按响应码只发出结果 SUCCESS（code == 0）或 ERROR，调用方把其余状态都当作错误。
 * 请求失败（网络、解析异常）没有服务器响应码，超时为 {@link ErrorCode#TIMEOUT}，其余为 {@link ErrorCode#ERROR}。
 */
public class NetRepository<T> extends BaseRepository {

    /**
     * Holds only the latest outcome; a later request overwrites it, and observers see just the
     * newest value.
     */
    private final MutableLiveData<Resource<T>> result = new MutableLiveData<>();

    /**
     * GET 查询
     */
    public void query(String url, Map<String, Object> params, @NonNull TypeToken<NetBody<T>> typeToken) {
        fetch(dataSource.requestTyped(url, params, typeToken));
    }

    /**
     * POST 提交，参数中有 File 时按多部分表单上传
     */
    public void submit(String url, Map<String, Object> params, @NonNull TypeToken<NetBody<T>> typeToken) {
        fetch(dataSource.uploadTyped(url, params, typeToken));
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }

    private void fetch(Observable<NetBody<T>> call) {
        // No scheduler is set here, so setValue runs on the thread that delivers the result;
        // LiveData.setValue requires the main thread, so the call must already emit there.
        call.subscribe(body -> {
            if (body.code == NetBody.SUCCESS_CODE) {
                result.setValue(Resource.success(body.data, body.code, body.requestTime));
            } else {
                result.setValue(Resource.error(body.message, body.data, body.code, body.requestTime));
            }
        }, throwable -> {
            int code = throwable instanceof SocketTimeoutException ? ErrorCode.TIMEOUT : ErrorCode.ERROR;
            // A failure has no body, so data is null and the message is taken from the exception.
            result.setValue(Resource.error(throwable.getMessage(), null, code));
        });
    }
}
