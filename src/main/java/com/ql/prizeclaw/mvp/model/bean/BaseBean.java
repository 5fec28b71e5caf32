/*
 * Generic envelope parsed from each server reply, where T is the payload type carried in d.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 服务器返回的数据外层：c 为状态码（0 成功），m 为消息，d 为数据，err 为错误信息
 */
public class BaseBean<T> {
    /**
     * A default-constructed bean has c 0, which reads as success even though it carries no data.
     */
    private int c;
    private String m;
    private T d;
    private ErrorInfoBean err;

    public BaseBean() {
    }

    /**
     * Builds an envelope with only a status code set, leaving m, d and err null.
     */
    public BaseBean(int c) {
        this.c = c;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public T getD() {
        return d;
    }

    public void setD(T d) {
        this.d = d;
    }

    public ErrorInfoBean getErr() {
        return err;
    }

    public void setErr(ErrorInfoBean err) {
        this.err = err;
    }
}
