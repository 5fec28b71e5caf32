/*
 * Event whose WsMes payload is attached after construction through setWsMes and stays null until
 * then.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.bean.WsMes;

/**
 * 获品消息事件
 */
public class HuopinMessageEvent extends BaseEvent {
    private WsMes wsMes;

    public HuopinMessageEvent() {
    }

    public HuopinMessageEvent(String code) {
        super(code);
    }

    public WsMes getWsMes() {
        return wsMes;
    }

    public void setWsMes(WsMes wsMes) {
        this.wsMes = wsMes;
    }
}
