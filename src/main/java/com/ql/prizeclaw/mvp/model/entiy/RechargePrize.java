/*
 * Parcelable holding two int flags and a nested PaySettingInfoBean. The nested package is written
 * with writeParcelable and read with readParcelable, so it carries its own class name in the
 * parcel and may be null.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直购礼包活动（config/get_activity 的 fish_charge）：status 为活动开关，user_status 为用户能否购买，
 * setting 为礼包的价格和金币
 */
public class RechargePrize implements Parcelable {
    private int status;
    private int user_status;
    private PaySettingInfoBean setting;

    public RechargePrize() {
    }

    public int getStatus() {
        return status;
    }

    public int getUser_status() {
        return user_status;
    }

    public PaySettingInfoBean getSetting() {
        return setting;
    }

    /**
     * The order is status, user_status, then setting; PaySettingInfoBean's class loader lets the
     * platform find that type's CREATOR.
     */
    protected RechargePrize(Parcel in) {
        status = in.readInt();
        user_status = in.readInt();
        setting = in.readParcelable(PaySettingInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(user_status);
        // The flags are passed through unchanged to the nested write.
        dest.writeParcelable(setting, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RechargePrize> CREATOR = new Creator<RechargePrize>() {
        @Override
        public RechargePrize createFromParcel(Parcel in) {
            return new RechargePrize(in);
        }

        @Override
        public RechargePrize[] newArray(int size) {
            return new RechargePrize[size];
        }
    };
}
