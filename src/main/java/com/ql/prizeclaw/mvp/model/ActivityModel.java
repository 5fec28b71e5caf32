/*
 * Declares the activity, welfare, invite and message requests. Each one hands its reply to a raw
 * RxJava Observer, so callers must know the result type themselves. Paged calls take page and
 * limit.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 活动、福利、邀请、消息相关请求，结果交给传入的 Observer
 */
public interface ActivityModel {
    void activateCdKey(String cdKey, Observer observer);

    void getQuestions(int classify, Observer observer);

    void loadParent(Observer observer);

    void getMyPackages(int page, int limit, Observer observer);

    void getNewYearSignInfo(String ssid, Observer observer);

    void getAwardPopup(String ssid, Observer observer);

    void dailyShare(String ssid, Observer observer);

    void startNewYearSign(String ssid, Observer observer);

    void getDollPackages(int page, int limit, Observer observer);

    void bindInviteCode(String inviteCode, Observer observer);

    /**
     * gameType is a boxed Integer, unlike the other int arguments, so callers can pass null for
     * it.
     */
    void shareCallback(int shareType, int subject, int result, int recordId, Integer gameType, Observer observer);

    void getMessageInfo(int type, int page, int limit, Observer observer);
}
