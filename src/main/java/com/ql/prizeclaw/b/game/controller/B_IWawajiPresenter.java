package com.ql.prizeclaw.b.game.controller;

/**
 * Presenter contract for the Wawaji game, adding sending and queueing of actions.
 */
public interface B_IWawajiPresenter extends B_IBaseGamePresenter {
    void sendMoveAction(int actionId, int count, String action);

    void queueAction(int actionId, int count, String action);
}
