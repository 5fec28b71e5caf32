/*
 * Adds pinball calls keyed by bmid, plus a record query by optid, to the shared game model.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

public interface PinballGameModel extends BaseGameModel {
    void dropBall(int bmid, Observer observer);

    void betBall(int bmid, int gold, Observer observer);

    void queryBallRecord(int optid, Observer observer);

    void launchBallGame(int bmid, int power, Observer observer);
}
