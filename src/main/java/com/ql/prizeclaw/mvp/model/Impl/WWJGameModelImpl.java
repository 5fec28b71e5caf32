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
    public void requestWWJPlayInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getWWJPlayInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJGameRoomInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getWWJGameRoomInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJResultInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getWWJResultInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJPlayerInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getWWJPlayerInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJOperation(int gameId, int btnId, String count, Observer observer) {
        // count is passed on as a String. It is not parsed or range-checked here.
        Observable observable = Api.getService().sendWWJOperation(gameId,btnId,count);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJRoomList(int page, int roomLevel, Observer observer) {
        // page and roomLevel go straight to the service with no validation here.
        Observable observable = Api.getService().getWWJRoomList(page,roomLevel);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestWWJRoomByCode(String roomCode, int userId, Observer observer) {
        Observable observable = Api.getService().getWWJRoomByCode(roomCode,userId);
        Api.subscribe2(observable, observer);
    }
}
