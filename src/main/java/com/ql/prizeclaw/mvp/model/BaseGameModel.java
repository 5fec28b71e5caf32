package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * Shared game queries. Each call hands its result to the given RxJava Observer instead of
 * returning a value.
 */
public interface BaseGameModel {
    void fetchGameInfo(String gameCode, Observer observer);

    void fetchGameBanner(String gameCode, Observer observer);

    void fetchGameRecord(int gameId, int page, Observer observer);

    void fetchGameReward(int gameId, Observer observer);

    void fetchGameTicket(int gameId, Observer observer);

    void fetchGameStatus(String gameCode, int page, Observer observer);

    void fetchGameRules(int gameId, Observer observer);

    void fetchGameScores(int gameId, int page, Observer observer);

    void fetchGameProgress(int gameId, Observer observer);

    void fetchGameUsers(int gameId, Observer observer);

    void fetchGameById(int gameId, Observer observer);
}
