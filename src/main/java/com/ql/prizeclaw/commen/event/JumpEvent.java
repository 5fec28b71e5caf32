/*
 * Event pairing a code with a target uri, both fixed after construction.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 跳转事件，uri 为跳转地址
 */
public class JumpEvent extends BaseEvent {
    private String uri;

    public JumpEvent(String code, String uri) {
        super(code);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
