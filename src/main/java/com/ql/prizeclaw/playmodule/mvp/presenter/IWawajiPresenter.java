package com.ql.prizeclaw.playmodule.mvp.presenter;

/**
 * Claw-game room: player info, start, movement control, appeal, share and the play flag.
 */
public interface IWawajiPresenter extends IBaseGamePresenter {
    void loadPlayerInfo(int gameId);

    void startGame(int gameId);

    void requestMove(int gameId, int punishSpeed, String control);

    void submitAppeal(int roomId, int appeaId, String remark);

    void shareGame(int gameId);

    void setGameFlag(int gameId, boolean playing);
}
