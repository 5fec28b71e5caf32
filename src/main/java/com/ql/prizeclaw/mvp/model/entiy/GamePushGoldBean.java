/*
 * Parcelable snapshot of one push result: what was spent (cost_gold), what was gained (gold,
 * score, cash), the resulting balances, and process, super_power and use_roll. Only now_gold and
 * now_diamonds have setters, so callers can change those balances in place; every other field is
 * read-only. The Parcel constructor and writeToParcel must keep the same field order for an
 * instance to survive passing between Android components.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class GamePushGoldBean implements Parcelable {

    private int cost_gold;
    private int gain_gold;
    private int gain_score;
    private double gain_cash;
    private int now_gold;
    private int now_score;
    private double now_cash;
    private int now_diamonds;
    private float process;
    private int super_power;
    private int use_roll;

    /**
     * Public no-arg constructor; the int fields start at 0, the doubles at 0.0 and process at
     * 0.0f.
     */
    public GamePushGoldBean() {
    }

    public int getCost_gold() {
        return cost_gold;
    }

    public int getGain_gold() {
        return gain_gold;
    }

    public int getGain_score() {
        return gain_score;
    }

    public double getGain_cash() {
        return gain_cash;
    }

    public int getNow_gold() {
        return now_gold;
    }

    public int getNow_score() {
        return now_score;
    }

    public double getNow_cash() {
        return now_cash;
    }

    public int getNow_diamonds() {
        return now_diamonds;
    }

    public float getProcess() {
        return process;
    }

    public int getSuper_power() {
        return super_power;
    }

    public int getUse_roll() {
        return use_roll;
    }

    public void setNow_gold(int now_gold) {
        this.now_gold = now_gold;
    }

    public void setNow_diamonds(int now_diamonds) {
        this.now_diamonds = now_diamonds;
    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them: gain_cash and
     * now_cash as doubles, process as a float and the rest as ints. Reordering either side shifts
     * every later value.
     */
    protected GamePushGoldBean(Parcel in) {
        cost_gold = in.readInt();
        gain_gold = in.readInt();
        gain_score = in.readInt();
        gain_cash = in.readDouble();
        now_gold = in.readInt();
        now_score = in.readInt();
        now_cash = in.readDouble();
        now_diamonds = in.readInt();
        process = in.readFloat();
        super_power = in.readInt();
        use_roll = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cost_gold);
        dest.writeInt(gain_gold);
        dest.writeInt(gain_score);
        dest.writeDouble(gain_cash);
        dest.writeInt(now_gold);
        dest.writeInt(now_score);
        dest.writeDouble(now_cash);
        dest.writeInt(now_diamonds);
        dest.writeFloat(process);
        dest.writeInt(super_power);
        dest.writeInt(use_roll);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array filled with nulls.
     */
    public static final Creator<GamePushGoldBean> CREATOR = new Creator<GamePushGoldBean>() {
        @Override
        public GamePushGoldBean createFromParcel(Parcel in) {
            return new GamePushGoldBean(in);
        }

        @Override
        public GamePushGoldBean[] newArray(int size) {
            return new GamePushGoldBean[size];
        }
    };
}
