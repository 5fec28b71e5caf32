package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of an image address and two int states, exposed only through getters.
 * writeToParcel and the Parcel constructor move image_url, status and user_status in that fixed
 * order, so any new field must go at the same position in both. The class has no setters, so the
 * public no-argument constructor gives an object whose string is null and whose ints are 0.
 */
public class ActivityLevelGiftInfo implements Parcelable {

    private String image_url;
    private int status;
    private int user_status;

    public ActivityLevelGiftInfo() {
    }

    public String getImage_url() {
        return image_url;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_status() {
        return user_status;
    }

    protected ActivityLevelGiftInfo(Parcel in) {
        image_url = in.readString();
        status = in.readInt();
        user_status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeInt(status);
        dest.writeInt(user_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityLevelGiftInfo> CREATOR = new Creator<ActivityLevelGiftInfo>() {
        @Override
        public ActivityLevelGiftInfo createFromParcel(Parcel in) {
            return new ActivityLevelGiftInfo(in);
        }

        @Override
        public ActivityLevelGiftInfo[] newArray(int size) {
            return new ActivityLevelGiftInfo[size];
        }
    };
}
