/*
 * Implements the activity calls as one-line forwards. Each method builds a request with the
 * matching method of Api.getService(), passing its arguments unchanged and in the same order. It
 * then hands that request and the observer to Api.subscribe2, so results reach the caller only
 * through the observer. The class keeps no state.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.ActivityModel;

import io.reactivex.Observer;

public class ActivityModelImpl implements ActivityModel {
    @Override
    public void activateCdKey(String cdKey, Observer observer) {
        Api.subscribe2(Api.getService().activateCdKey(cdKey), observer);
    }

    @Override
    public void getQuestions(int classify, Observer observer) {
        Api.subscribe2(Api.getService().getQuestions(classify), observer);
    }

    /**
     * No arguments are sent, and the service method used is getParent rather than loadParent.
     */
    @Override
    public void loadParent(Observer observer) {
        Api.subscribe2(Api.getService().getParent(), observer);
    }

    /**
     * page and limit are forwarded as given, with no range check, so paging rules come from the
     * service.
     */
    @Override
    public void getMyPackages(int page, int limit, Observer observer) {
        Api.subscribe2(Api.getService().getMyPackages(page, limit), observer);
    }

    /**
     * The ssid-keyed calls here and below all pass the ssid through unchanged.
     */
    @Override
    public void getNewYearSignInfo(String ssid, Observer observer) {
        Api.subscribe2(Api.getService().getNewYearSignInfo(ssid), observer);
    }

    @Override
    public void getAwardPopup(String ssid, Observer observer) {
        Api.subscribe2(Api.getService().getAwardPopup(ssid), observer);
    }

    @Override
    public void dailyShare(String ssid, Observer observer) {
        Api.subscribe2(Api.getService().dailyShare(ssid), observer);
    }

    @Override
    public void startNewYearSign(String ssid, Observer observer) {
        Api.subscribe2(Api.getService().startNewYearSign(ssid), observer);
    }

    @Override
    public void getDollPackages(int page, int limit, Observer observer) {
        Api.subscribe2(Api.getService().getDollPackages(page, limit), observer);
    }

    @Override
    public void bindInviteCode(String inviteCode, Observer observer) {
        Api.subscribe2(Api.getService().bindInviteCode(inviteCode), observer);
    }

    /**
     * gameType is a boxed Integer, so it may be null. It is passed through as-is.
     */
    @Override
    public void shareCallback(int shareType, int subject, int result, int recordId, Integer gameType, Observer observer) {
        Api.subscribe2(Api.getService().shareCallback(shareType, subject, result, recordId, gameType), observer);
    }

    /**
     * type comes before page and limit in both the parameter list and the service call.
     */
    @Override
    public void getMessageInfo(int type, int page, int limit, Observer observer) {
        Api.subscribe2(Api.getService().getMessageInfo(type, page, limit), observer);
    }
}
