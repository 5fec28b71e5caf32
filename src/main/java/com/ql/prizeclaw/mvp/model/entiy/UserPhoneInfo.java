/*
 * Parcelable holder for a user's phone number. That number is its only field and can be changed,
 * and it survives transfer between components through writeToParcel and the matching parcel
 * constructor.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPhoneInfo implements Parcelable {

    private String phone;

    public UserPhoneInfo() {
    }

    public String getPhone() {
        return phone;
    }

    /**
     * No format check is done, so any string, including null, is stored and later written to
     * parcels as is.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    protected UserPhoneInfo(Parcel in) {
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserPhoneInfo> CREATOR = new Creator<UserPhoneInfo>() {
        @Override
        public UserPhoneInfo createFromParcel(Parcel in) {
            return new UserPhoneInfo(in);
        }

        @Override
        public UserPhoneInfo[] newArray(int size) {
            return new UserPhoneInfo[size];
        }
    };
}
