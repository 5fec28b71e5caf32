/*
 * Starts payment requests through Api.subscribe2, with arguments forwarded unchanged.
 * queryPayOrder sends exchangeJdCard, and createPayOrder sends payCash.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.PayModel;

import io.reactivex.Observer;

public class PayModelImpl implements PayModel {
    @Override
    public void createPayWithChannel(int userId, String channel, int type, String promoCode, Observer observer) {
        // promoCode is passed as given, after userId, channel and type.
        Api.subscribe2(Api.getService().payOrder(userId, channel, type, promoCode), observer);
    }

    @Override
    public void checkPayResult(String code, String orderNo, Observer observer) {
        Api.subscribe2(Api.getService().getPayStatus(code, orderNo), observer);
    }

    @Override
    public void queryPayOrder(int userId, Observer observer) {
        Api.subscribe2(Api.getService().exchangeJdCard(userId), observer);
    }

    @Override
    public void createPayOrder(int userId, int type, Observer observer) {
        Api.subscribe2(Api.getService().payCash(userId, type), observer);
    }
}
