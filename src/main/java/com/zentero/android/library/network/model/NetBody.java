/*
 * Gson envelope for each response that maps the short keys c, m and d to code, message and typed
 * data; ServiceDataSource overwrites requestTime after parsing.
 */
package com.zentero.android.library.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 网络响应体
 */
public class NetBody<T> {
    public static final int SUCCESS_CODE = 0;
    public static final int FAILURE_CODE = -1;

    @SerializedName(value = "c")
    public int code;


    @SerializedName(value = "m")
    public String message;

    @SerializedName(value = "d")
    public T data;

    @SerializedName(value = "request_time")
    public long requestTime;

}
