/*
 * Parcelable snapshot of a user's profile and balances: uid, nickname, avatar, scode, and the
 * gold, score, cash and diamond amounts. The identity fields are read-only. The four balances have
 * setters and can be changed in place on an instance. The parcel constructor and writeToParcel
 * move all eight fields in one fixed order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo_ implements Parcelable {

    private int uid;
    private String nickname;
    private String avatar;
    private String scode;
    private int now_gold;
    private int now_score;
    /**
     * Cash is a double, so sums of amounts can carry binary rounding error; round or format it
     * before display.
     */
    private double now_cash;
    private int now_diamonds;

    public UserInfo_() {
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScode() {
        return scode;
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

    /**
     * Changes only this object; an earlier parceled copy is a separate instance and keeps the old
     * value.
     */
    public void setNow_gold(int now_gold) {
        this.now_gold = now_gold;
    }

    public void setNow_score(int now_score) {
        this.now_score = now_score;
    }

    public void setNow_cash(double now_cash) {
        this.now_cash = now_cash;
    }

    public void setNow_diamonds(int now_diamonds) {
        this.now_diamonds = now_diamonds;
    }

    /**
     * Read order is uid, nickname, avatar, scode, gold, score, cash, diamonds, and it must match
     * writeToParcel. Reading the double with anything other than readDouble would shift the
     * diamonds value.
     */
    protected UserInfo_(Parcel in) {
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        scode = in.readString();
        now_gold = in.readInt();
        now_score = in.readInt();
        now_cash = in.readDouble();
        now_diamonds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(scode);
        dest.writeInt(now_gold);
        dest.writeInt(now_score);
        dest.writeDouble(now_cash);
        dest.writeInt(now_diamonds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo_> CREATOR = new Creator<UserInfo_>() {
        @Override
        public UserInfo_ createFromParcel(Parcel in) {
            return new UserInfo_(in);
        }

        @Override
        public UserInfo_[] newArray(int size) {
            return new UserInfo_[size];
        }
    };
}
