/*
 * Holds ksid, cost_socre and a selected flag, and can travel both as a Parcelable and through Java
 * serialization. Only selected is writable, so a picker can toggle it while ksid and cost_socre
 * stay as received.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A hand-up (keep the machine) option from the keep_settings of a room.
 */
public class HandUpPayConfig implements Parcelable, Serializable {

    private int ksid;
    private int cost_socre;
    private boolean selected;

    public HandUpPayConfig() {
    }

    public int getKsid() {
        return ksid;
    }

    public int getCost_socre() {
        return cost_socre;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads ksid, then cost_socre, then selected as a byte in which any nonzero value means true,
     * matching writeToParcel's order.
     */
    protected HandUpPayConfig(Parcel in) {
        ksid = in.readInt();
        cost_socre = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ksid);
        dest.writeInt(cost_socre);
        // selected is parceled too, so a chosen option stays chosen after passing through an
        // Intent or Bundle.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HandUpPayConfig> CREATOR = new Creator<HandUpPayConfig>() {
        @Override
        public HandUpPayConfig createFromParcel(Parcel in) {
            return new HandUpPayConfig(in);
        }

        @Override
        public HandUpPayConfig[] newArray(int size) {
            return new HandUpPayConfig[size];
        }
    };
}
