/*
 * Pinball room contract on top of the base room calls: state and player fetches, play, bet, shot
 * force, finish, result, share, progress and timer cancel.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

public interface IPinballGamePresenter extends IBaseGamePresenter {
    void fetchGameState(int id, int state);

    boolean isReady();

    void cancelTimer();

    void fetchPlayerInfo(int id);

    void playGame(int id);

    void fetchGameResult(int id);

    void startProgress(boolean isSpecial);

    void sendBet(int id, int position);

    void finishGame(int id, boolean isDread);

    void shootBall(int id, float force, int state);

    void shareGame(int id, String path_share, String topic);
}
