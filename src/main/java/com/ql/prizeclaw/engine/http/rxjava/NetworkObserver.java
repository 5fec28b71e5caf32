/*
 * Routes every response and error of an Rx request into two callbacks, onSuccess and onFailure.
 * onNext decides by the bean's c field. onError turns exceptions into a BaseBean that holds a
 * local error code and the exception message. An ApiException is fed back through onNext, so
 * server codes raised as exceptions take the same path as normal responses, including the relogin
 * broadcast. Completion does nothing.
 */
package com.ql.prizeclaw.engine.http.rxjava;

import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.engine.http.ApiException;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;

/**
 * 所有请求的Observer：c == 0 为成功，交给 onSuccess；其余交给 onFailure。
 * 服务器返回 -2005（登录失效）时另外发送 "main_relogin" 通知，由主页跳转登录。
 * 网络异常转成错误码：-2 连接失败，-3 超时，-1 其他异常；ApiException 带着服务器的错误码。
 */
public abstract class NetworkObserver<T extends BaseBean> extends DisposableObserver<T> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_RELOGIN = -2005;
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_NETWORK_FAIL = -2;
    public static final int CODE_TIME_OUT = -3;

    @Override
    public void onNext(T t) {
        if (t.getC() == CODE_SUCCESS) {
            onSuccess(t);
        } else {
            // The relogin event is posted before onFailure, so the subscriber's own failure
            // handling still runs for -2005.
            if (t.getC() == CODE_RELOGIN) {
                EventProxy.post(new MainMessageEvent("main_relogin"));
            }
            onFailure(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            // 合并请求时服务器的错误码以异常传来，照服务器的回答处理
            onNext(createError(((ApiException) e).getCode(), e.getMessage()));
            return;
        }
        int code;
        if (e instanceof SocketTimeoutException) {
            code = CODE_TIME_OUT;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = CODE_NETWORK_FAIL;
        } else {
            code = CODE_NETWORK_ERROR;
        }
        // Network errors never go through onNext, so they cannot trigger the relogin event; e.g. a
        // SocketTimeoutException reaches onFailure with c = -3 and m set to the exception message.
        onFailure(createError(code, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    /**
     * 网络异常时没有服务器的回答，造一个只有错误码和信息的回答
     */
    @SuppressWarnings("unchecked")
    private T createError(int code, String msg) {
        // A plain BaseBean is returned cast to T, so onFailure code should only read c and m from
        // error beans built here.
        BaseBean bean = new BaseBean();
        bean.setC(code);
        bean.setM(msg);
        return (T) bean;
    }

    /**
     * 服务器返回成功
     */
    public abstract void onSuccess(T t);

    /**
     * 服务器返回错误码，或网络异常
     */
    public abstract void onFailure(T error);
}
