/*
 * Parcelable and Serializable seat record with location, status, uid and an avatar string.
 * location has no setter, while status, uid and avatar can be changed as seats are taken or freed.
 * Both parcel methods use the order location, status, uid, avatar.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One seat of a Halloween room. status 1 is taken, 0 free.
 */
public class PlayerBean implements Parcelable, Serializable {

    private int location;
    private int status;
    private int uid;
    private String avatar;

    /**
     * No-arg constructor: location, status and uid start at 0, so under the status rule a new seat
     * reads as free.
     */
    public PlayerBean() {
    }

    public int getLocation() {
        return location;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    protected PlayerBean(Parcel in) {
        location = in.readInt();
        status = in.readInt();
        uid = in.readInt();
        // avatar comes back null if it was written null.
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(location);
        dest.writeInt(status);
        dest.writeInt(uid);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
        @Override
        public PlayerBean createFromParcel(Parcel in) {
            return new PlayerBean(in);
        }

        @Override
        public PlayerBean[] newArray(int size) {
            return new PlayerBean[size];
        }
    };
}
