/*
 * Root of the event types. code is public and mutable, so it can be read or reset directly as well
 * as through the accessors.
 */
package com.ql.prizeclaw.commen.event;

/**
 * EventBus 事件基类，code 区分事件类型
 */
public class BaseEvent {
    public String code;

    public BaseEvent() {
    }

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
