/*
 * Parcelable holder for the outcome of a book-machine session: an optional GamePushGoldBean plus
 * in and out gold totals. It is written to and read from a Parcel so it can travel in a fragment's
 * argument Bundle, which is how BookMachineFinishResultDialog receives it.
 */
package com.ql.prizeclaw.playmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;

public class BookMachineConsumeResult implements Parcelable {

    private GamePushGoldBean pushGold;
    private int inGold;
    private int outGold;

    /**
     * The no-argument constructor leaves inGold and outGold at 0 and pushGold null until the
     * setters are called.
     */
    public BookMachineConsumeResult(){

    }

    public void setPushGold(GamePushGoldBean pushGold) {
        this.pushGold = pushGold;
    }

    public int getInGold() {
        return inGold;
    }

    public GamePushGoldBean getPushGold() {
        return pushGold;
    }

    public int getOutGold() {
        return outGold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is pushGold, then inGold, then outGold, and the Parcel constructor must
        // read in exactly this order. Reordering either side would mix up the two int fields.
        dest.writeParcelable(this.pushGold, flags);
        dest.writeInt(this.inGold);
        dest.writeInt(this.outGold);
    }

    /**
     * Rebuilds an instance from a Parcel; the GamePushGoldBean class loader is passed so the
     * nested Parcelable can be recreated.
     */
    protected BookMachineConsumeResult(Parcel in) {
        this.pushGold = in.readParcelable(GamePushGoldBean.class.getClassLoader());
        this.inGold = in.readInt();
        this.outGold = in.readInt();
    }

    public static final Creator<BookMachineConsumeResult> CREATOR = new Creator<BookMachineConsumeResult>() {
        @Override
        public BookMachineConsumeResult createFromParcel(Parcel source) {
            return new BookMachineConsumeResult(source);
        }

        @Override
        public BookMachineConsumeResult[] newArray(int size) {
            return new BookMachineConsumeResult[size];
        }
    };

    public void setInGold(int inGold) {
        this.inGold = inGold;
    }

    public void setOutGold(int outGold) {
        this.outGold = outGold;
    }
}
