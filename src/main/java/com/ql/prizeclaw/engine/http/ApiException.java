/*
 * Carries a server error code and its ErrorInfoBean as a Throwable; the exception message is the
 * bean's message, or null when no bean is given.
 */
package com.ql.prizeclaw.engine.http;

import com.ql.prizeclaw.mvp.model.bean.ErrorInfoBean;

/**
 * 服务器返回的错误码 (c != 0) 转成的异常，供合并多个请求时交给 onError
 */
public class ApiException extends Exception {

    private final int code;
    private final ErrorInfoBean err;

    public ApiException(int code, ErrorInfoBean err) {
        super(err != null ? err.getMsg() : null);
        this.code = code;
        this.err = err;
    }

    public int getCode() {
        return code;
    }

    public ErrorInfoBean getErr() {
        return err;
    }
}
