/*
 * Parcelable recharge package: an int price, a string goid, base and extra gold and diamonds, and
 * several activity fields, all ints. Setters exist only for price, gold and activity_status, so
 * code can adjust a package in place; the rest is read-only. RechargeInfo copies most of these
 * fields through the getters, and the Parcel constructor and writeToParcel share one twelve-field
 * order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recharge package, from pay_settings and the fast charge entries of config/get_config.
 */
public class PaySettingInfoBean implements Parcelable {

    private int price;
    private String goid;
    private int gold;
    private int diamonds;
    private int extra_gold;
    private int extra_diamonds;
    private int activity_status;
    private int activity_paycash_gold;
    private int activity_paycash_gold_status;
    private int activity_paycash_diamonds;
    private int activity_paycash_diamonds_status;
    private int activity_contract_status;

    /**
     * Public no-arg constructor: every int starts at 0 and goid at null.
     */
    public PaySettingInfoBean() {
    }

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

    public int getExtra_gold() {
        return extra_gold;
    }

    public int getExtra_diamonds() {
        return extra_diamonds;
    }

    public int getActivity_paycash_gold() {
        return activity_paycash_gold;
    }

    public int getActivity_paycash_gold_status() {
        return activity_paycash_gold_status;
    }

    public int getActivity_paycash_diamonds() {
        return activity_paycash_diamonds;
    }

    public int getActivity_paycash_diamonds_status() {
        return activity_paycash_diamonds_status;
    }

    public int getActivity_contract_status() {
        return activity_contract_status;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    /**
     * Reads price, then goid, then the ten remaining ints in the exact order writeToParcel writes
     * them; adding a field on one side only shifts every later value.
     */
    protected PaySettingInfoBean(Parcel in) {
        price = in.readInt();
        // goid is a string, so it comes back null if it was null when written.
        goid = in.readString();
        gold = in.readInt();
        diamonds = in.readInt();
        extra_gold = in.readInt();
        extra_diamonds = in.readInt();
        activity_status = in.readInt();
        activity_paycash_gold = in.readInt();
        activity_paycash_gold_status = in.readInt();
        activity_paycash_diamonds = in.readInt();
        activity_paycash_diamonds_status = in.readInt();
        activity_contract_status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(price);
        dest.writeString(goid);
        dest.writeInt(gold);
        dest.writeInt(diamonds);
        dest.writeInt(extra_gold);
        dest.writeInt(extra_diamonds);
        dest.writeInt(activity_status);
        dest.writeInt(activity_paycash_gold);
        dest.writeInt(activity_paycash_gold_status);
        dest.writeInt(activity_paycash_diamonds);
        dest.writeInt(activity_paycash_diamonds_status);
        dest.writeInt(activity_contract_status);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Factory the platform uses to rebuild instances; RechargePrize reads its nested setting with
     * this type's class loader so that this CREATOR can be found.
     */
    public static final Creator<PaySettingInfoBean> CREATOR = new Creator<PaySettingInfoBean>() {
        @Override
        public PaySettingInfoBean createFromParcel(Parcel in) {
            return new PaySettingInfoBean(in);
        }

        @Override
        public PaySettingInfoBean[] newArray(int size) {
            return new PaySettingInfoBean[size];
        }
    };
}
