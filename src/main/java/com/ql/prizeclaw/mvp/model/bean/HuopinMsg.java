/*
 * Carries a prize-win message and can be passed between Android components as a Parcelable. The
 * four server fields are read-only, while read is set locally. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.ql.prizeclaw.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获品中奖消息：gpid 消息 id，period_no 期数，good_name 奖品名，uid 中奖用户；read 为本地已读标记
 */
public class HuopinMsg implements Parcelable {
    private int gpid;
    private int uid;
    private int period_no;
    private String good_name;
    private boolean read;

    public int getGpid() {
        return gpid;
    }

    public int getUid() {
        return uid;
    }

    public int getPeriod_no() {
        return period_no;
    }

    public String getGood_name() {
        return good_name;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order gpid, uid, period_no, good_name, read. The Parcel constructor reads
        // back in exactly this order, so a new field must be added in both places at the same
        // position.
        dest.writeInt(this.gpid);
        dest.writeInt(this.uid);
        dest.writeInt(this.period_no);
        dest.writeString(this.good_name);
        // read is stored as byte 1 or 0; on the way back any nonzero byte becomes true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    public HuopinMsg() {
    }

    protected HuopinMsg(Parcel in) {
        this.gpid = in.readInt();
        this.uid = in.readInt();
        this.period_no = in.readInt();
        this.good_name = in.readString();
        this.read = in.readByte() != 0;
    }

    /**
     * newArray only allocates an array of nulls; createFromParcel does the actual reading.
     */
    public static final Creator<HuopinMsg> CREATOR = new Creator<HuopinMsg>() {
        @Override
        public HuopinMsg createFromParcel(Parcel source) {
            return new HuopinMsg(source);
        }

        @Override
        public HuopinMsg[] newArray(int size) {
            return new HuopinMsg[size];
        }
    };
}
