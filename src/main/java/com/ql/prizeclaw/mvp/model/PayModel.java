/*
 * Declares payment calls for creating orders, by goods or by channel, and checking their results,
 * all reported through an Observer.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

public interface PayModel {
    void createPayOrder(int goodId, int payType, Observer observer);

    void createPayWithChannel(int id, String channel, int converCode, String machine, Observer observer);

    void queryPayOrder(int orderId, Observer observer);

    void checkPayResult(String orderNo, String tradeNo, Observer observer);
}
