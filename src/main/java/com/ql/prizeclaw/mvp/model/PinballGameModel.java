package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * Pinball calls on top of the shared game queries from BaseGameModel.
 */
public interface PinballGameModel extends BaseGameModel {
    void fetchPinballInfo(int gameId, Observer observer);

    void fetchPinballRank(int gameId, int useId, Observer observer);

    void startPinballGame(int gameType, Observer observer);

    void submitPinballScore(int gameId, int score, Observer observer);
}
