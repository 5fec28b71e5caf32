package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * Halloween calls layered on the shared game queries, so implementers must also provide every
 * BaseGameModel method.
 */
public interface HalloweenGameModel extends BaseGameModel {
    void fetchHalloweenInfo(String gameCode, Observer observer);

    void fetchHalloweenByCode(String gameCode, int page, int size, Observer observer);

    void fetchHalloweenRank(int gameId, int optId, int status, int location, Observer observer);

    void fetchHalloweenScore(int gameId, int page, int type, Observer observer);

    void fetchHalloweenRecord(int gameId, int page, String date, int type, Observer observer);

    void submitHalloweenRecord(int gameId, int page, String scene_code, int type, Observer observer);

    /**
     * Here scene_code is an int, while submitHalloweenRecord takes it as a String.
     */
    void claimHalloweenReward(int gameId, int page, int scene_code, Observer observer);

    void startHalloweenGame(int gameId, int location, int odds, Observer observer);

    void endHalloweenGame(int gameId, int page, Observer observer);

    void submitHalloweenScore(int gameId, int page, int score, Observer observer);

    void claimHalloweenItem(int gameId, int optId, String action, int location, Observer observer);
}
