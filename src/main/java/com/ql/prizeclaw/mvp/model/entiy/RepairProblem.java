/*
 * Parcelable problem entry holding an id and its text, passed between Android components. The
 * parcel constructor and writeToParcel must handle the two fields in the same order, or they come
 * back swapped.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairProblem implements Parcelable {

    private String miid;
    private String content;

    public RepairProblem() {
    }

    /**
     * Sets only the text and leaves miid null; a null miid is written to and read from parcels as
     * null.
     */
    public RepairProblem(String content) {
        this.content = content;
    }

    public String getMiid() {
        return miid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Reads miid first, then content, exactly as writeToParcel writes them.
     */
    protected RepairProblem(Parcel in) {
        miid = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(miid);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepairProblem> CREATOR = new Creator<RepairProblem>() {
        @Override
        public RepairProblem createFromParcel(Parcel in) {
            return new RepairProblem(in);
        }

        @Override
        public RepairProblem[] newArray(int size) {
            return new RepairProblem[size];
        }
    };
}
