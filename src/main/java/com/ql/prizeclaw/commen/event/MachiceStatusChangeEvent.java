/*
 * Event with no constructor taking a code, so code stays null unless it is set. Its RoomContent
 * arrives through setRoomContent.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.bean.RoomContent;

/**
 * 机器状态变化事件
 */
public class MachiceStatusChangeEvent extends BaseEvent {
    private RoomContent roomContent;

    public MachiceStatusChangeEvent() {
    }

    public RoomContent getRoomContent() {
        return roomContent;
    }

    public void setRoomContent(RoomContent roomContent) {
        this.roomContent = roomContent;
    }
}
