/*
 * Event requiring a code, with a uid and a message filled in later through setters. uid reads 0
 * and msg null until they are set.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 顶部通知条事件
 */
public class SnabarNotificationEvent extends BaseEvent {
    private int uid;
    private String msg;

    public SnabarNotificationEvent(String code) {
        super(code);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
