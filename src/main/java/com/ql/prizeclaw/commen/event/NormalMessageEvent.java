/*
 * Event carrying a code and optional text. msg stays null when the event is built with the
 * code-only constructor.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 普通消息事件，msg 为附带的消息
 */
public class NormalMessageEvent extends BaseEvent {
    private String msg;

    public NormalMessageEvent(String code) {
        super(code);
    }

    public NormalMessageEvent(String code, String msg) {
        super(code);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
