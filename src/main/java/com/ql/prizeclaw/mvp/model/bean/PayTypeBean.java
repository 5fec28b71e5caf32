/*
 * Describes one selectable payment option. name and id are fixed by the constructor; des, the
 * selection flag and the cash-bonus fields are set later through setters. A fresh bean therefore
 * has des null, selected false and every bonus value 0.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 支付方式列表的一项：id 1 微信，2 支付宝，3 现金；des 为附加说明（如现金余额），
 * activity_paycash_* 为现金支付的额外赠送及其开关
 */
public class PayTypeBean {
    private String name;
    /**
     * Branch on this value (1, 2 or 3) to decide which payment method was picked.
     */
    private int id;
    private String des;
    /**
     * With several beans in a list, keeping only one of them selected is the caller's job.
     */
    private boolean selected;
    private int activity_paycash_gold;
    /**
     * Gold and diamond bonuses each pair an amount with its own status field, so one can be
     * switched on without the other.
     */
    private int activity_paycash_gold_status;
    private int activity_paycash_diamonds;
    private int activity_paycash_diamonds_status;

    public PayTypeBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getActivity_paycash_gold() {
        return activity_paycash_gold;
    }

    public void setActivity_paycash_gold(int activity_paycash_gold) {
        this.activity_paycash_gold = activity_paycash_gold;
    }

    public int getActivity_paycash_gold_status() {
        return activity_paycash_gold_status;
    }

    public void setActivity_paycash_gold_status(int activity_paycash_gold_status) {
        this.activity_paycash_gold_status = activity_paycash_gold_status;
    }

    public int getActivity_paycash_diamonds() {
        return activity_paycash_diamonds;
    }

    public void setActivity_paycash_diamonds(int activity_paycash_diamonds) {
        this.activity_paycash_diamonds = activity_paycash_diamonds;
    }

    public int getActivity_paycash_diamonds_status() {
        return activity_paycash_diamonds_status;
    }

    public void setActivity_paycash_diamonds_status(int activity_paycash_diamonds_status) {
        this.activity_paycash_diamonds_status = activity_paycash_diamonds_status;
    }
}
