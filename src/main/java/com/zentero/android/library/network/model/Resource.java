/*
 * Wraps a result with a SUCCESS, ERROR or LOADING status, plus data, message, code and timestamp,
 * and is built only through the static factories. dispatch then routes it to the matching
 * ResultListener callback.
 */
package com.zentero.android.library.network.model;

import android.support.annotation.NonNull;

import com.zentero.android.library.network.utils.NetLogUtils;

public class Resource<T> {

    public enum Status {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 错误
         */
        ERROR,
        /**
         * 加载中。。。
         */
        LOADING,
    }

    @NonNull
    public Status status;
    public T data;


    public String message;

    public int code;
    public long timestamp;


    private Resource(@NonNull Status status, int code, T data, String message, long timestamp) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.code = code;
        this.timestamp = timestamp;
    }


    /**
     * Stamps the current time; the overload below keeps a caller-supplied time instead.
     */
    public static <T> Resource<T> success(T data, int code) {
        return new Resource<>(Status.SUCCESS, code, data, null, System.currentTimeMillis());
    }

    public static <T> Resource<T> error(String msg, T data, int code) {
        return new Resource<>(Status.ERROR, code, data, msg,System.currentTimeMillis());
    }

    public static <T> Resource<T> success(T data, int code, long timestamp) {
        return new Resource<>(Status.SUCCESS, code, data, null, timestamp);
    }

    public static <T> Resource<T> error(String msg, T data, int code, long timestamp) {
        return new Resource<>(Status.ERROR, code, data, msg,timestamp);
    }

    public static <T> Resource<T> loading(T data) {
        // Loading always has code -1 and a null message, while data may hold a previous value.
        return new Resource<>(Status.LOADING, -1, data, null,System.currentTimeMillis());
    }


    /**
     * An ERROR resource reaches onError with only its message, so its data and code are dropped;
     * for example, error("timeout", cached, -3) calls onError("timeout"). A null listener throws
     * NullPointerException.
     */
    public void dispatch(ResultListener<T> resultListener) {

        switch (status) {
            case SUCCESS:
                resultListener.onSuccess(this.data);
                break;
            case LOADING:
                resultListener.onLoading(this.data);
                break;
            case ERROR:
                resultListener.onError(this.message);
                break;
            default:
                NetLogUtils.debug("未知错误");
                break;
        }
    }

    public interface ResultListener<T> {
        void onSuccess(T data);

        void onLoading(T data);

        void onError(String message);
    }
}
