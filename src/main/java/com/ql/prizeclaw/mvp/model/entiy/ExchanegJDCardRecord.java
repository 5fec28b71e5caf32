/*
 * Holds one record made of card and card_pwd strings, an int create_time, a double price and an
 * int record_status; price is the only field with a setter.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class ExchanegJDCardRecord {

    private String card;
    private String card_pwd;
    private int create_time;
    private double price;
    private int record_status;
    public String getCard() {
        return card;
    }

    public String getCard_pwd() {
        return card_pwd;
    }

    public int getCreate_time() {
        return create_time;
    }

    public double getPrice() {
        return price;
    }

    public int getRecord_status() {
        return record_status;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
