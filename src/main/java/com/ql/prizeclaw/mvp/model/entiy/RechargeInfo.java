/*
 * Parcelable order draft built either from a PaySettingInfoBean plus a recharge_type, or from a
 * RechargeParam. The first constructor copies the package's price, goid, gold, diamonds, extras
 * and activity fields. The second copies only price, goid, gold, diamonds, recharge_type and
 * paytype, and leaves the extras and activity fields at 0. paytype, recharge_orginal_type and
 * ticket_use_flag have setters, so the choice can be completed after construction, and all fifteen
 * fields cross a parcel in one fixed order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recharge choice: the package, its recharge_type (2 diamonds, else gold) and the pay way
 * paytype (1 WeChat, 2 Alipay, 3 cash balance).
 */
public class RechargeInfo implements Parcelable {

    private int price;
    private String goid;
    private int gold;
    private int diamonds;
    private int extra_Gold;
    private int extra_diamonds;
    private int activity_paycash_gold;
    private int activity_paycash_gold_status;
    private int activity_paycash_diamonds;
    private int activity_paycash_diamonds_status;
    private int activity_contract_status;
    private int recharge_type;
    private int recharge_orginal_type;
    private int paytype;
    private int ticket_use_flag;

    /**
     * A null setting is tolerated: the package fields stay 0 and goid stays null, but
     * recharge_type is still set. paytype, recharge_orginal_type and ticket_use_flag are always 0
     * after this constructor.
     */
    public RechargeInfo(PaySettingInfoBean setting, int recharge_type) {
        if (setting != null) {
            price = setting.getPrice();
            goid = setting.getGoid();
            gold = setting.getGold();
            diamonds = setting.getDiamonds();
            // The source getter is getExtra_gold, while this class names its field extra_Gold; the
            // value is the same.
            extra_Gold = setting.getExtra_gold();
            extra_diamonds = setting.getExtra_diamonds();
            activity_paycash_gold = setting.getActivity_paycash_gold();
            activity_paycash_gold_status = setting.getActivity_paycash_gold_status();
            activity_paycash_diamonds = setting.getActivity_paycash_diamonds();
            activity_paycash_diamonds_status = setting.getActivity_paycash_diamonds_status();
            activity_contract_status = setting.getActivity_contract_status();
        }
        // Placed outside the null check, so recharge_type is kept even when there is no package.
        this.recharge_type = recharge_type;
    }

    /**
     * Built from the json of a wawaji://topup link.
     */
    public RechargeInfo(RechargeParam param) {
        // param must be non-null, because its getters are called without a check.
        price = param.getPrice();
        goid = param.getGoid();
        gold = param.getGold();
        diamonds = param.getDiamonds();
        // Here paytype is taken from the param, whereas the other constructor leaves it at 0 until
        // setPaytype is called.
        recharge_type = param.getRecharge_type();
        paytype = param.getPaytype();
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

    public int getExtra_Gold() {
        return extra_Gold;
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

    public int getRecharge_type() {
        return recharge_type;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getTicket_use_flag() {
        return ticket_use_flag;
    }

    public void setRecharge_orginal_type(int recharge_orginal_type) {
        this.recharge_orginal_type = recharge_orginal_type;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setTicket_use_flag(int ticket_use_flag) {
        this.ticket_use_flag = ticket_use_flag;
    }

    /**
     * Reads back the fifteen fields in writeToParcel's order: price, goid, then thirteen ints.
     * goid may be null.
     */
    protected RechargeInfo(Parcel in) {
        price = in.readInt();
        goid = in.readString();
        gold = in.readInt();
        diamonds = in.readInt();
        extra_Gold = in.readInt();
        extra_diamonds = in.readInt();
        activity_paycash_gold = in.readInt();
        activity_paycash_gold_status = in.readInt();
        activity_paycash_diamonds = in.readInt();
        activity_paycash_diamonds_status = in.readInt();
        activity_contract_status = in.readInt();
        recharge_type = in.readInt();
        recharge_orginal_type = in.readInt();
        paytype = in.readInt();
        ticket_use_flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to the order or set of writes here needs the same change in the Parcel
        // constructor, or later fields read shifted values.
        dest.writeInt(price);
        dest.writeString(goid);
        dest.writeInt(gold);
        dest.writeInt(diamonds);
        dest.writeInt(extra_Gold);
        dest.writeInt(extra_diamonds);
        dest.writeInt(activity_paycash_gold);
        dest.writeInt(activity_paycash_gold_status);
        dest.writeInt(activity_paycash_diamonds);
        dest.writeInt(activity_paycash_diamonds_status);
        dest.writeInt(activity_contract_status);
        dest.writeInt(recharge_type);
        dest.writeInt(recharge_orginal_type);
        dest.writeInt(paytype);
        dest.writeInt(ticket_use_flag);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Factory the platform uses to rebuild a RechargeInfo from a parcel.
     */
    public static final Creator<RechargeInfo> CREATOR = new Creator<RechargeInfo>() {
        @Override
        public RechargeInfo createFromParcel(Parcel in) {
            return new RechargeInfo(in);
        }

        @Override
        public RechargeInfo[] newArray(int size) {
            return new RechargeInfo[size];
        }
    };
}
