package com.ql.prizeclaw.mvp.model.bean;

/**
 * 发给 WebSocket 的房间指令（JSON）：action 为 entry（进入）或 exit（退出），busid 为房间 id
 */
public class IMCommand {
    private String action;
    private int busid;

    public void setAction(String action) {
        this.action = action;
    }

    public void setBusid(int busid) {
        this.busid = busid;
    }
}
