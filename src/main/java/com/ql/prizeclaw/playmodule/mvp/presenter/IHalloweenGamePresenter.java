/*
 * Halloween room contract: refresh, start, bet, moves, weapon switch and reinforce, odds, the
 * collect timer, pick and settle, as implemented by HalloweenGamePresenter.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

public interface IHalloweenGamePresenter extends IBaseGamePresenter {
    void refreshRoom(int roomId);

    void bet(int roomId, int optionId, int location);

    void switchMode(int roomId, int optionId, int location);

    void loadOdds();

    void reinforce(int roomId, int optionId, int location);

    void settle(int roomId, int optionId, int location, boolean dismissAtSettle);

    void startTimer();

    /**
     * Consecutive equal actions are collapsed into one queued request.
     */
    void queueAction(int roomId, int optionId, String action, int location);

    void startGame(int roomId, int location, int mod);

    void collect(int roomId, int optionId, int location);

    void pick(int roomId, int optionId, int location, int result);

    void stopTimer();

    void setPanelVisible(boolean show);
}
