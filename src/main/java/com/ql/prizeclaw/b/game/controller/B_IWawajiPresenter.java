/*
 * Adds sending and queueing of movement actions, keyed by pmid and optid, to the shared game
 * presenter.
 */
package com.ql.prizeclaw.b.game.controller;

public interface B_IWawajiPresenter extends B_IBaseGamePresenter {
    void sendMoveAction(int pmid, int optid, String action);

    void queueAction(int pmid, int optid, String action);
}
