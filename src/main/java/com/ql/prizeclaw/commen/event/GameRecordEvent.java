/*
 * Event with a code, a status set by constructor or setter, and a game_type set only through its
 * setter. Either int reads as 0 until it is assigned.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 游戏记录事件：申诉成功、申诉模式切换
 */
public class GameRecordEvent extends BaseEvent {
    private int status;
    private int game_type;

    public GameRecordEvent(String code) {
        super(code);
    }

    public GameRecordEvent(String code, int status) {
        super(code);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
