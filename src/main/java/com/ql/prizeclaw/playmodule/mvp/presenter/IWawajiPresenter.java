package com.ql.prizeclaw.playmodule.mvp.presenter;

/**
 * Claw-game bet submission, retry and progress loading.
 */
public interface IWawajiPresenter extends IBaseGamePresenter {
    void submitWwjGameBet(int roomId, int result, String orderSn);

    void loadGameProgress(int roomId);

    void retryWwjGameBet(int roomId, int result, String orderSn);
}
