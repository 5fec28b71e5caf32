package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.IWWJGameModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * WWJ game requests. Each method forwards its arguments unchanged to the matching service call and
 * subscribes the caller's observer through Api.subscribe2.
 */
public class WWJGameModelImpl extends BaseGameModelImpl implements IWWJGameModel {


    @Override
    public void fetchGameRules(int gameId, Observer observer) {
        Observable observable = Api.getService().startCatcherGame(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameUsers(int gameId, Observer observer) {
        Observable observable = Api.getService().getCatcherRoomInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameProgress(int gameId, Observer observer) {
        Observable observable = Api.getService().finishCatcherGame(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameById(int gameId, Observer observer) {
        Observable observable = Api.getService().getCatcherPlayerInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void submitWwjGameBet(int gameId, int btnId, String count, Observer observer) {
        // count is passed on as a String. It is not parsed or range-checked here.
        Observable observable = Api.getService().controlCatcherGame(gameId,btnId,count);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameScores(int page, int roomLevel, Observer observer) {
        // page and roomLevel go straight to the service with no validation here.
        Observable observable = Api.getService().getCatcherRecords(page,roomLevel);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameStatus(String roomCode, int userId, Observer observer) {
        Observable observable = Api.getService().appealCatcherRecord(roomCode,userId);
        Api.subscribe2(observable, observer);
    }
}
