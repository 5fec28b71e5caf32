package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 活动、福利、邀请、消息相关请求，结果交给传入的 Observer
 */
public interface ActivityModel {
    void fetchActivityByName(String name, Observer observer);

    void fetchActivityById(int id, Observer observer);

    void loadParent(Observer observer);

    void fetchActivityList(int status, int type, Observer observer);

    void fetchActivityDetail(String pageCode, Observer observer);

    void fetchActivityPrize(String pageCode, Observer observer);

    void fetchActivityRules(String pageCode, Observer observer);

    void fetchActivityBanner(String pageCode, Observer observer);

    void fetchActivityScore(int activityId, int page, Observer observer);

    void bindInviteCode(String inviteCode, Observer observer);

    void submitActivityEntry(int activityId, int id, int activityRuleId, int channel, Integer addressId, Observer observer);

    void submitActivityResult(int activityId, int channel, int pageId, Observer observer);
}
