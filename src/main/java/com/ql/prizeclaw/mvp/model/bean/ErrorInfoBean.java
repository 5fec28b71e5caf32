/*
 * Holds only the server's error text. The no-arg constructor leaves msg null, and the other builds
 * the bean locally with a given message.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 请求出错时服务器给出的错误信息
 */
public class ErrorInfoBean {
    private String msg;

    public ErrorInfoBean() {
    }

    public ErrorInfoBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
