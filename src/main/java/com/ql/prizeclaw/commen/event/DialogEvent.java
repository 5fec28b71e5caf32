/*
 * Event pairing a code with a tag, both set once at construction and read-only.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 发给 TAG 相同的弹窗的事件（oncancel / ondismiss）
 */
public class DialogEvent extends BaseEvent {
    private String tag;

    public DialogEvent(String code, String tag) {
        super(code);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
