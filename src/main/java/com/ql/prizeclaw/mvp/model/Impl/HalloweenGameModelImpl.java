package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.HalloweenGameModel;

import io.reactivex.Observer;

/**
 * Halloween game requests. Each method passes one Api service call and the observer to
 * Api.subscribe2, with arguments forwarded unchanged. The deprecated fetchGameById and
 * fetchGameUsers still call the Halloween endpoints; the other deprecated overrides have empty
 * bodies.
 */
public class HalloweenGameModelImpl extends BaseGameModelImpl implements HalloweenGameModel {
    @Override
    @Deprecated
    public void fetchGameById(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenPlayerInfo(roomId), observer);
    }

    @Override
    @Deprecated
    public void fetchGameUsers(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRoomInfo(roomId), observer);
    }

    @Override
    @Deprecated
    public void fetchGameStatus(String deviceCode, int roomId, Observer observer) {
    }

    @Override
    @Deprecated
    public void fetchGameProgress(int roomId, Observer observer) {
    }

    @Override
    @Deprecated
    public void fetchGameRules(int roomId, Observer observer) {
    }

    @Override
    public void fetchHalloweenByCode(String deviceCode, int roomId, int device, Observer observer) {
        Api.subscribe2(Api.getService().appealHalloweenRecord(deviceCode, roomId, device), observer);
    }

    @Override
    public void fetchHalloweenInfo(String deviceCode, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenOdds(deviceCode), observer);
    }

    @Override
    public void fetchHalloweenRank(int userId, int roomId, int top, int bottom, Observer observer) {
        Api.subscribe2(Api.getService().autoHalloweenGame(userId, roomId, top, bottom), observer);
    }

    @Override
    public void fetchHalloweenRecord(int userId, int device, String deviceCode, int payed, Observer observer) {
        Api.subscribe2(Api.getService().switchHalloweenWeapon(userId, device, deviceCode, payed), observer);
    }

    @Override
    public void fetchHalloweenScore(int userId, int device, int payed, Observer observer) {
        Api.subscribe2(Api.getService().finishHalloweenGame(userId, device, payed), observer);
    }

    @Override
    public void startHalloweenGame(int userId, int device, int payed, Observer observer) {
        Api.subscribe2(Api.getService().startHalloweenGame(userId, device, payed), observer);
    }

    @Override
    public void claimHalloweenReward(int userId, int payed, int gold, Observer observer) {
        Api.subscribe2(Api.getService().scoreHalloweenGame(userId, payed, gold), observer);
    }

    @Override
    public void claimHalloweenItem(int userId, int composite, String bodyLv, int hitAward, Observer observer) {
        Api.subscribe2(Api.getService().moveHalloweenGame(userId, composite, bodyLv, hitAward), observer);
    }

    @Override
    public void endHalloweenGame(int composite, int hit, Observer observer) {
        Api.subscribe2(Api.getService().startHalloweenGameAt(composite, hit), observer);
    }

    @Override
    public void submitHalloweenScore(int userId, int device, int payed, Observer observer) {
        Api.subscribe2(Api.getService().launchHalloweenGame(userId, device, payed), observer);
    }

    @Override
    public void submitHalloweenRecord(int userId, int composite, String bodyLv, int hitAward, Observer observer) {
        // Goes through requestHalloweenRecord, the same service method name fetchHalloweenRecord
        // uses, but with composite, bodyLv and hitAward instead of device, deviceCode and payed.
        Api.subscribe2(Api.getService().switchHalloweenWeapon(userId, composite, bodyLv, hitAward), observer);
    }

    @Override
    public void fetchGameScores(int userId, int device, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRecords(userId, device), observer);
    }
}
