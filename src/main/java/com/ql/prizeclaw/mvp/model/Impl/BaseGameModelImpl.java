/*
 * Each of these shared game calls forwards its arguments unchanged to the same-named method of
 * Api.getService(). It then passes that request and the observer to Api.subscribe2. No state is
 * kept, so subclasses add only their own calls.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.BaseGameModel;

import io.reactivex.Observer;

/**
 * Abstract class that implements only five of the BaseGameModel calls. Subclasses must supply
 * appealRecord, startGame, getRecords, finishGame, getRoomInfo and getPlayerInfo.
 */
public abstract class BaseGameModelImpl implements BaseGameModel {
    @Override
    public void uploadCollectionData(String data, Observer observer) {
        Api.subscribe2(Api.getService().uploadCollectionData(data), observer);
    }

    @Override
    public void getAdminChats(String ssid, Observer observer) {
        // The ssid is passed through unchanged to getAdminChats.
        Api.subscribe2(Api.getService().getAdminChats(ssid), observer);
    }

    @Override
    public void commitMachineIssue(int busid, int miid, Observer observer) {
        // busid and miid are forwarded in that order; swapping them would still compile, since
        // both are int.
        Api.subscribe2(Api.getService().commitMachineIssue(busid, miid), observer);
    }

    @Override
    public void getMachineIssues(int classify, Observer observer) {
        Api.subscribe2(Api.getService().getMachineIssues(classify), observer);
    }

    @Override
    public void getAppealProblems(int classify, Observer observer) {
        // Uses the same classify value as getMachineIssues but a different service call.
        Api.subscribe2(Api.getService().getAppealProblems(classify), observer);
    }
}
