/*
 * Connects the Halloween game model interface to the HTTP service and inherits the rest from
 * BaseGameModelImpl. Requests start as soon as a method is called, and responses reach the
 * observer through Api.subscribe2.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.HalloweenGameModel;

import io.reactivex.Observer;

/**
 * Halloween game requests. Each method passes one Api service call and the observer to
 * Api.subscribe2, with arguments forwarded unchanged. The deprecated getPlayerInfo and
 * getRoomInfo still call the Halloween endpoints; the other deprecated overrides have empty
 * bodies.
 */
public class HalloweenGameModelImpl extends BaseGameModelImpl implements HalloweenGameModel {
    @Override
    @Deprecated
    public void getPlayerInfo(int hmid, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenPlayerInfo(hmid), observer);
    }

    @Override
    @Deprecated
    public void getRoomInfo(int hmid, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRoomInfo(hmid), observer);
    }

    /**
     * The body is empty, so the observer passed in never gets a callback. appealHalloweenRecord is
     * the variant that sends a request.
     */
    @Override
    @Deprecated
    public void appealRecord(String reason, int hrid, Observer observer) {
    }

    /**
     * The body is empty, so the observer is never notified. finishHalloweenGame sends the request
     * with optid and location.
     */
    @Override
    @Deprecated
    public void finishGame(int hmid, Observer observer) {
    }

    /**
     * The body is empty, so the observer is never notified. startHalloweenGame and
     * startHalloweenGameAt send requests.
     */
    @Override
    @Deprecated
    public void startGame(int hmid, Observer observer) {
    }

    @Override
    public void appealHalloweenRecord(String reason, int hrid, int apid, Observer observer) {
        // apid is sent as the third argument, after reason and hrid.
        Api.subscribe2(Api.getService().appealHalloweenRecord(reason, hrid, apid), observer);
    }

    @Override
    public void getHalloweenOdds(String ssid, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenOdds(ssid), observer);
    }

    @Override
    public void autoHalloweenGame(int hmid, int optid, int status, int location, Observer observer) {
        // Passes status and location in the service's parameter order after hmid and optid.
        Api.subscribe2(Api.getService().autoHalloweenGame(hmid, optid, status, location), observer);
    }

    @Override
    public void switchHalloweenWeapon(int hmid, int optid, String action, int location, Observer observer) {
        Api.subscribe2(Api.getService().switchHalloweenWeapon(hmid, optid, action, location), observer);
    }

    @Override
    public void finishHalloweenGame(int hmid, int optid, int location, Observer observer) {
        Api.subscribe2(Api.getService().finishHalloweenGame(hmid, optid, location), observer);
    }

    @Override
    public void startHalloweenGame(int userId, int device, int payed, Observer observer) {
        // Takes userId, device and payed instead of an hmid, unlike startHalloweenGameAt.
        Api.subscribe2(Api.getService().startHalloweenGame(userId, device, payed), observer);
    }

    @Override
    public void scoreHalloweenGame(int hmid, int optid, int location, Observer observer) {
        Api.subscribe2(Api.getService().scoreHalloweenGame(hmid, optid, location), observer);
    }

    @Override
    public void moveHalloweenGame(int hmid, int optid, String action, int location, Observer observer) {
        Api.subscribe2(Api.getService().moveHalloweenGame(hmid, optid, action, location), observer);
    }

    @Override
    public void startHalloweenGameAt(int hmid, int location, Observer observer) {
        // Sends only hmid and location; no optid is involved.
        Api.subscribe2(Api.getService().startHalloweenGameAt(hmid, location), observer);
    }

    @Override
    public void launchHalloweenGame(int hmid, int optid, int location, Observer observer) {
        Api.subscribe2(Api.getService().launchHalloweenGame(hmid, optid, location), observer);
    }

    @Override
    public void reinforceHalloweenWeapon(int hmid, int optid, String action, int location, Observer observer) {
        // Goes through the same service method, switchHalloweenWeapon, that this model's
        // switchHalloweenWeapon uses, with the same hmid, optid, action and location.
        Api.subscribe2(Api.getService().switchHalloweenWeapon(hmid, optid, action, location), observer);
    }

    @Override
    public void getRecords(int page, int limit, Observer observer) {
        // Passes page and limit straight to getHalloweenRecords.
        Api.subscribe2(Api.getService().getHalloweenRecords(page, limit), observer);
    }
}
