/*
 * Event built with or without a code whose RoomContent and WsMes payloads are filled in later
 * through setters. Either payload stays null if the sender never sets it.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.bean.WsMes;

/**
 * 游戏消息事件，message 为房间消息内容，wsMes 为原始 socket 消息
 */
public class GameMessageEvent extends BaseEvent {
    private RoomContent message;
    private WsMes wsMes;

    public GameMessageEvent() {
    }

    public GameMessageEvent(String code) {
        super(code);
    }

    public RoomContent getMessage() {
        return message;
    }

    public void setMessage(RoomContent message) {
        this.message = message;
    }

    public WsMes getWsMes() {
        return wsMes;
    }

    public void setWsMes(WsMes wsMes) {
        this.wsMes = wsMes;
    }
}
