package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;

/**
 * Extends the golden-egg interface, so a push presenter must implement those calls too. Adds
 * tickets, levels, bonus, records, scoring and the push game lifecycle.
 */
public interface IPushGamePresenter extends IGlodenEggPresenter {
    void fetchGameRules(int roomId);

    void fetchGameUsers(int roomId);

    void bindPushTicket(int roomId, BookMachineTicket ticket);

    void applyPushTicket(BookMachineTicket ticket, int roomId);

    void fetchPushProgress(int roomId);

    void fetchPushTicket(int roomId);

    void exchangePushTicket(int ticketId, int count, BookMachineTicket ticket, boolean conver);

    void fetchPushLevel(int roomId);

    void setPushAutoPlay(int ticketId, int count, boolean auto);

    void refreshPushStatus();

    void fetchPushBonus(int roomId);

    void claimPushBonus(int roomId);

    void fetchPushAward(int roomId, int batch);

    void fetchPushRecord(int roomId);

    void submitPushScore(int level, int score);

    void resetPushGame(int level);

    void endPushGame(int ticketId);

    void skipPushLevel(int level);

    void stopPushGame();

    void fetchPushInfo(int roomId);

    void onPushReady();

    void onPushEnded();
}
