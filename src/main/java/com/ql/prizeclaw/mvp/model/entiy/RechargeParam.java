/*
 * Read-only holder of price, goid, gold, diamonds, recharge_type and paytype. It has no setters,
 * so fields are filled by reflection or stay 0 and null. RechargeInfo's constructor copies all six
 * through these getters.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * wawaji://topup{json} 链接里的充值参数，转成 RechargeInfo 后选支付方式
 */
public class RechargeParam {

    private int price;
    private String goid;
    private int gold;
    private int diamonds;
    private int recharge_type;
    private int paytype;

    public int getPrice() {
        return price;
    }

    public String getGoid() {
        return goid;
    }

    public int getGold() {
        return gold;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public int getPaytype() {
        return paytype;
    }
}
