package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * Push-game calls on top of BaseGameModel. Methods key on gameType, gameId, status or rewardId, so
 * pass the identifier that each signature names.
 */
public interface PushGameModel extends BaseGameModel {
    void fetchPushInfo(int gameType, Observer observer);

    void fetchPushRank(int gameType, int page, Observer observer);

    void startPushGame(int gameType, Observer observer);

    void endPushGame(int gameId, Observer observer);

    void submitPushScore(int gameType, int score, Observer observer);

    void fetchPushReward(int gameId, Observer observer);

    void fetchPushBonus(int gameType, Observer observer);

    void claimPushBonus(int rewardId, Observer observer);

    void fetchPushRecord(int gameId, Observer observer);

    void fetchPushStatus(int status, Observer observer);

    void fetchPushLevel(int gameId, Observer observer);

    void fetchPushTicket(int gameId, Observer observer);

    void fetchPushProgress(int gameType, Observer observer);

    void resetPushGame(int gameId, Observer observer);

    void skipPushLevel(int gameId, Observer observer);
}
