/*
 * Event carrying a product price and a myGold amount, both fixed at construction. The code-only
 * constructor leaves both at 0.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 商品兑换订单事件
 */
public class StoreOrderHandlerEvent extends BaseEvent {
    private int productPrice;
    private int myGold;

    public StoreOrderHandlerEvent(String code) {
        super(code);
    }

    public StoreOrderHandlerEvent(String code, int productPrice, int myGold) {
        super(code);
        this.productPrice = productPrice;
        this.myGold = myGold;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public int getMyGold() {
        return myGold;
    }
}
