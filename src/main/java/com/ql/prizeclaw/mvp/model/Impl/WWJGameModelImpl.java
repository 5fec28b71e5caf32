/*
 * Sends the catcher-game requests for a machine identified by dmid. Each method passes its
 * arguments to one Api.getService() catcher call and gives the observable, with the caller's
 * observer, to Api.subscribe2. The class has no fields. The caller drives the sequence: start,
 * control moves with controlCatcherGame, then finish.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.IWWJGameModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class WWJGameModelImpl extends BaseGameModelImpl implements IWWJGameModel {


    /**
     * This uses the catcher endpoint startCatcherGame, separate from the push-game start in the
     * sibling model.
     */
    @Override
    public void startGame(int dmid, Observer observer) {
        Observable observable = Api.getService().startCatcherGame(dmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void getRoomInfo(int dmid, Observer observer) {
        Observable observable = Api.getService().getCatcherRoomInfo(dmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void finishGame(int dmid, Observer observer) {
        Observable observable = Api.getService().finishCatcherGame(dmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void getPlayerInfo(int dmid, Observer observer) {
        Observable observable = Api.getService().getCatcherPlayerInfo(dmid);
        Api.subscribe2(observable, observer);
    }

    /**
     * dmid, optid and action are forwarded in that order.
     */
    @Override
    public void controlCatcherGame(int dmid, int optid, String action, Observer observer) {
        // action is passed on as a String. It is not parsed or range-checked here.
        Observable observable = Api.getService().controlCatcherGame(dmid,optid,action);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void getRecords(int page, int limit, Observer observer) {
        // page and limit go straight to the service with no validation here.
        Observable observable = Api.getService().getCatcherRecords(page,limit);
        Api.subscribe2(observable, observer);
    }

    /**
     * crid identifies the catcher record being appealed, and the reason text is sent unchecked.
     */
    @Override
    public void appealRecord(String reason, int crid, Observer observer) {
        Observable observable = Api.getService().appealCatcherRecord(reason,crid);
        Api.subscribe2(observable, observer);
    }
}
