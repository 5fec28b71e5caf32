/*
 * Parameter names here differ from how B_HalloweenGamePresenter reads the arguments. Its startGame
 * takes room id, location and op id in that order, and play, reinforce and fetchGameInfo take the
 * location third. This three-argument startGame sits beside the inherited one-argument startGame.
 */
package com.ql.prizeclaw.b.game.controller;

/**
 * Halloween operations: start, play, switch, reinforce, exchange, polling, loading state, action
 * queueing and finishing.
 */
public interface B_IHalloweenGamePresenter extends B_IBaseGamePresenter {
    void play(int gameId, int optId, int odds);

    void switchWeapon(int roomId, int optId, int location);

    void reinforce(int recordId, int optId, int count);

    void startGame(int recordId, int optId, int count);

    void loadPlayerInfo(int id);

    void fetchGameInfo(int recordId, int optId, int count);

    void stopPolling();

    void startPolling();

    void exchangeItem(int roomId, int optId, int location, int id);

    void setToolPanelsHidden(boolean hidden);

    void finishGame(int id, int optId, int leftTime, boolean finished);

    void queueAction(int id, int optId, String action, int status);
}
