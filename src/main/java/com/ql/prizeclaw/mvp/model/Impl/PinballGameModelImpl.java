/*
 * Connects the pinball game model interface to the ball endpoints of the HTTP service and inherits
 * from BaseGameModelImpl. Each method forwards its arguments unchanged to one service call and
 * hands the request and observer to Api.subscribe2. Responses are neither stored nor transformed
 * here.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.PinballGameModel;

import io.reactivex.Observer;

public class PinballGameModelImpl extends BaseGameModelImpl implements PinballGameModel {
    @Override
    public void getPlayerInfo(int bmid, Observer observer) {
        Api.subscribe2(Api.getService().getBallPlayerInfo(bmid), observer);
    }

    @Override
    public void getRoomInfo(int bmid, Observer observer) {
        Api.subscribe2(Api.getService().getBallRoomInfo(bmid), observer);
    }

    @Override
    public void appealRecord(String reason, int bgrid, Observer observer) {
        // The record id bgrid follows reason, as appealBallRecord expects.
        Api.subscribe2(Api.getService().appealBallRecord(reason, bgrid), observer);
    }

    @Override
    public void finishGame(int bmid, Observer observer) {
        Api.subscribe2(Api.getService().finishBallGame(bmid), observer);
    }

    @Override
    public void startGame(int bmid, Observer observer) {
        Api.subscribe2(Api.getService().startBallGame(bmid), observer);
    }

    @Override
    public void dropBall(int bmid, Observer observer) {
        Api.subscribe2(Api.getService().dropBall(bmid), observer);
    }

    @Override
    public void betBall(int bmid, int gold, Observer observer) {
        // gold is the only value besides bmid sent with the bet.
        Api.subscribe2(Api.getService().betBall(bmid, gold), observer);
    }

    @Override
    public void queryBallRecord(int optid, Observer observer) {
        // Looks a record up by optid rather than by machine id bmid.
        Api.subscribe2(Api.getService().queryBallRecord(optid), observer);
    }

    @Override
    public void launchBallGame(int bmid, int power, Observer observer) {
        // power is sent unchanged; no range is checked here.
        Api.subscribe2(Api.getService().launchBallGame(bmid, power), observer);
    }

    /**
     * The signature names the second argument limit and passes it to getBallRecords in that
     * position.
     */
    @Override
    public void getRecords(int page, int limit, Observer observer) {
        Api.subscribe2(Api.getService().getBallRecords(page, limit), observer);
    }
}
