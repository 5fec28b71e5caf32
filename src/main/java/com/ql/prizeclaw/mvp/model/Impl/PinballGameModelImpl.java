package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.PinballGameModel;

import io.reactivex.Observer;

/**
 * Pinball game requests. Unlike the Halloween model, every BaseGameModel override here issues a
 * Pinball request, and each call hands its Api service request and observer to Api.subscribe2.
 */
public class PinballGameModelImpl extends BaseGameModelImpl implements PinballGameModel {
    @Override
    public void fetchGameById(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getBallPlayerInfo(roomId), observer);
    }

    @Override
    public void fetchGameUsers(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getBallRoomInfo(roomId), observer);
    }

    @Override
    public void fetchGameStatus(String deviceCode, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().appealBallRecord(deviceCode, roomId), observer);
    }

    @Override
    public void fetchGameProgress(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().finishBallGame(roomId), observer);
    }

    @Override
    public void fetchGameRules(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().startBallGame(roomId), observer);
    }

    @Override
    public void fetchPinballInfo(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().dropBall(roomId), observer);
    }

    @Override
    public void fetchPinballRank(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().betBall(userId, roomId), observer);
    }

    @Override
    public void startPinballGame(int userId, Observer observer) {
        Api.subscribe2(Api.getService().queryBallRecord(userId), observer);
    }

    @Override
    public void submitPinballScore(int userId, int hitAmount, Observer observer) {
        Api.subscribe2(Api.getService().launchBallGame(userId, hitAmount), observer);
    }

    /**
     * The signature names the second argument roomId and passes it to requestPinballScores in that
     * position.
     */
    @Override
    public void fetchGameScores(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getBallRecords(userId, roomId), observer);
    }
}
