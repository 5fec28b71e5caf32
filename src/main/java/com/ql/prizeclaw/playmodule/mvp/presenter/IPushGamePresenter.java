/*
 * Push-game room contract that extends the golden-egg one. It declares player, gold and box
 * queries, coin exchange and quit. Start and push requests come in plain and BookMachineTicket
 * variants. It adds hooks for push-count and gold changes, and paired start and stop calls for the
 * poll, gold and push timers. Every method takes only ids, counts, flags or a ticket, and returns
 * nothing.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;

public interface IPushGamePresenter extends IGlodenEggPresenter {
    void requestPushGoldInfo(int gameId);

    void requestPlayerInfo(int gameId);

    void requestGameBox(int gameId);

    void requestGameQuit(int gameId);

    void requestCoinExchange(int gameId, int goldCount);

    void startPollTimer(int roomId);

    void startGoldPolling(int roomId);

    void showBoxActivity();

    void startPushGold(int roomId, int rollCount, boolean isStartGame);

    void stopPollTimer();

    void pushGold(int roomId, int rollCount);

    void startGame(int roomId);

    void requestGamePush(int roomId);

    void requestGamePushMulti(int roomId);

    void requestGameStart(int gameId);

    void queryGold(int roomId);

    void pushGoldWithTicket(int roomId, int rollCount, BookMachineTicket ticket, boolean isStartGame);

    void startGameWithTicket(int roomId, BookMachineTicket ticket);

    void stopGoldTimer();

    void startPushTimer(int roomId);

    void stopPushTimer();

    void startBookMachine(BookMachineTicket ticket, int roomId);

    void onPushCountChanged(int count);

    void onGoldChanged(int gold);

    void setPushEnabled(int roomId, boolean pushEnable);

    void pushBookMachine(int roomId);
}
