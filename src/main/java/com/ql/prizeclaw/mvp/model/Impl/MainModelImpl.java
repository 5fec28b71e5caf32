/*
 * Loads room lists and home-screen data through Api.subscribe2. Go by the service call each method
 * makes: for example, requestMainNotice fetches the Halloween room list and loadFreeRoomList
 * fetches the catcher room list. Each room-list call forwards lang and id unchanged.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.MainModel;

import io.reactivex.Observer;

public class MainModelImpl implements MainModel {

    @Override
    public void loadFreeRoomList(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().getCatcherRoomList(lang, id), observer);
    }

    @Override
    public void requestMainNotice(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRoomList(lang, id), observer);
    }

    @Override
    public void loadCoinRoomList(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().getPusherRoomList(lang, id), observer);
    }

    @Override
    public void loadDivinationRoomList(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().getBallRoomList(lang, id), observer);
    }

    @Override
    public void loadSwitchRoomList(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().getRoomList(lang, id), observer);
    }

    @Override
    public void requestMainByKey(String key, Observer observer) {
        // key goes to getHomeMessages and code goes to getActivityRanking, both unchanged.
        Api.subscribe2(Api.getService().getHomeMessages(key), observer);
    }

    @Override
    public void requestMainByCode(String code, Observer observer) {
        Api.subscribe2(Api.getService().getActivityRanking(code), observer);
    }
}
