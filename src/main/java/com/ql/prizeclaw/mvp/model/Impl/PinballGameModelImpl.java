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
        Api.subscribe2(Api.getService().requestPinballGame(roomId), observer);
    }

    @Override
    public void fetchGameUsers(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballGameUsers(roomId), observer);
    }

    @Override
    public void fetchGameStatus(String deviceCode, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballGameStatus(deviceCode, roomId), observer);
    }

    @Override
    public void fetchGameProgress(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballGameProgress(roomId), observer);
    }

    @Override
    public void fetchGameRules(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballGameRules(roomId), observer);
    }

    @Override
    public void fetchPinballInfo(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballInfo(roomId), observer);
    }

    @Override
    public void fetchPinballRank(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballRank(userId, roomId), observer);
    }

    @Override
    public void startPinballGame(int userId, Observer observer) {
        Api.subscribe2(Api.getService().requestStartPinballGame(userId), observer);
    }

    @Override
    public void submitPinballScore(int userId, int hitAmount, Observer observer) {
        Api.subscribe2(Api.getService().requestSubmitPinballScore(userId, hitAmount), observer);
    }

    /**
     * The signature names the second argument roomId and passes it to requestPinballScores in that
     * position.
     */
    @Override
    public void fetchGameScores(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().requestPinballScores(userId, roomId), observer);
    }
}
