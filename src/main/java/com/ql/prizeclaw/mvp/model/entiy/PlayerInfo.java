package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Room and current player, put together by the presenters, not read from the server.
 */
public class PlayerInfo {

    private GameRoomInfo gameRoomInfo;
    private GamePlayerInfo gamePlayerInfo;

    public GameRoomInfo getGameRoomInfo() {
        return gameRoomInfo;
    }

    public GamePlayerInfo getGamePlayerInfo() {
        return gamePlayerInfo;
    }

    public void setGameRoomInfo(GameRoomInfo gameRoomInfo) {
        this.gameRoomInfo = gameRoomInfo;
    }

    public void setGamePlayerInfo(GamePlayerInfo gamePlayerInfo) {
        this.gamePlayerInfo = gamePlayerInfo;
    }
}
