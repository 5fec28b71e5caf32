package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable message of four ints: popup_status, pmid, roll_nums and overtime. writeToParcel
 * writes them in that order and the protected Parcel constructor reads them back the same way.
 * Because all four are ints, a change in the order would swap values without any error. The class
 * has no setters, so a new instance from the public constructor holds four zeros.
 */
public class BookMachineTicketMessage implements Parcelable {

    private int popup_status;
    private int pmid;
    private int roll_nums;
    private int overtime;

    public BookMachineTicketMessage() {
    }

    public int getPopup_status() {
        return popup_status;
    }

    public int getPmid() {
        return pmid;
    }

    public int getRoll_nums() {
        return roll_nums;
    }

    public int getOvertime() {
        return overtime;
    }

    protected BookMachineTicketMessage(Parcel in) {
        popup_status = in.readInt();
        pmid = in.readInt();
        roll_nums = in.readInt();
        overtime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(popup_status);
        dest.writeInt(pmid);
        dest.writeInt(roll_nums);
        dest.writeInt(overtime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookMachineTicketMessage> CREATOR = new Creator<BookMachineTicketMessage>() {
        @Override
        public BookMachineTicketMessage createFromParcel(Parcel in) {
            return new BookMachineTicketMessage(in);
        }

        @Override
        public BookMachineTicketMessage[] newArray(int size) {
            return new BookMachineTicketMessage[size];
        }
    };
}
