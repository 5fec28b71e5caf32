package com.ql.prizeclaw.playmodule.mvp.presenter;

/**
 * Pinball play, scoring and pause control on top of the shared game presenter.
 */
public interface IPinballGamePresenter extends IBaseGamePresenter {
    void launchBall(int uid, float velocity, int time);

    void onPinballResult(int uid, String type, String eventType);

    void onPinballTilt(int uid, int times);

    void onPinballEnd(int msg);

    void submitPinballScore(int gameId, int score);

    void setPinballPaused(boolean pause);

    boolean isPinballReady();

    void resetPinballGame();
}
