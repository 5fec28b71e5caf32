/*
 * Carries one message string, exposed read-only through getMsg with no setter.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class RemindBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
