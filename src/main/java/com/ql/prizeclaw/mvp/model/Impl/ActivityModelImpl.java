package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.ActivityModel;

import io.reactivex.Observer;

/**
 * Every method passes its arguments unchanged to the matching Api service call and gives the
 * observer to Api.subscribe2. Nothing is cached or checked here.
 */
public class ActivityModelImpl implements ActivityModel {
    @Override
    public void fetchActivityByName(String name, Observer observer) {
        Api.subscribe2(Api.getService().activateCdKey(name), observer);
    }

    @Override
    public void fetchActivityById(int id, Observer observer) {
        Api.subscribe2(Api.getService().getQuestions(id), observer);
    }

    @Override
    public void loadParent(Observer observer) {
        Api.subscribe2(Api.getService().getParent(), observer);
    }

    @Override
    public void fetchActivityList(int status, int type, Observer observer) {
        Api.subscribe2(Api.getService().getMyPackages(status, type), observer);
    }

    @Override
    public void fetchActivityDetail(String pageCode, Observer observer) {
        Api.subscribe2(Api.getService().getNewYearSignInfo(pageCode), observer);
    }

    @Override
    public void fetchActivityPrize(String pageCode, Observer observer) {
        Api.subscribe2(Api.getService().getAwardPopup(pageCode), observer);
    }

    @Override
    public void fetchActivityRules(String pageCode, Observer observer) {
        Api.subscribe2(Api.getService().dailyShare(pageCode), observer);
    }

    @Override
    public void fetchActivityBanner(String pageCode, Observer observer) {
        Api.subscribe2(Api.getService().startNewYearSign(pageCode), observer);
    }

    @Override
    public void fetchActivityScore(int activityId, int page, Observer observer) {
        Api.subscribe2(Api.getService().getDollPackages(activityId, page), observer);
    }

    @Override
    public void bindInviteCode(String pageCode, Observer observer) {
        Api.subscribe2(Api.getService().bindInviteCode(pageCode), observer);
    }

    /**
     * addressId is a boxed Integer, so it may be null. It is passed through as-is.
     */
    @Override
    public void submitActivityEntry(int activityId, int id, int activityRuleId, int channel, Integer addressId, Observer observer) {
        Api.subscribe2(Api.getService().shareCallback(activityId, id, activityRuleId, channel, addressId), observer);
    }

    @Override
    public void submitActivityResult(int activityId, int channel, int pageId, Observer observer) {
        Api.subscribe2(Api.getService().getMessageInfo(activityId, channel, pageId), observer);
    }
}
