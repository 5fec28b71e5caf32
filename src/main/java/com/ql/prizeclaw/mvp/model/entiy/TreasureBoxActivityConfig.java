/*
 * Parcelable treasure-box activity config for the coin pusher: an on/off status, the box images
 * and a progress value. Values are only read through getters. The parcel constructor restores them
 * in the same order that writeToParcel writes them.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推币机宝箱活动配置 (config/get_activity 的 box_activity)
 */
public class TreasureBoxActivityConfig implements Parcelable {

    /**
     * 1 = 活动开启
     */
    private int status;
    /**
     * 宝箱图片: 0 打开的宝箱, 1 关闭的宝箱
     */
    private List<String> box_img;
    /**
     * 当前进度 (0 - 100)
     */
    private float process;

    public TreasureBoxActivityConfig() {
    }

    public int getStatus() {
        return status;
    }

    /**
     * Callers that take index 0 or 1 must check for null or a shorter list, because nothing here
     * checks its size.
     */
    public List<String> getBox_img() {
        return box_img;
    }

    /**
     * Not clamped here, so a value outside 0 to 100 is passed through unchanged.
     */
    public float getProcess() {
        return process;
    }

    /**
     * Reads an int, a string list, then a float, matching writeToParcel; box_img comes back null
     * if null was written.
     */
    protected TreasureBoxActivityConfig(Parcel in) {
        status = in.readInt();
        box_img = in.createStringArrayList();
        process = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeStringList(box_img);
        dest.writeFloat(process);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TreasureBoxActivityConfig> CREATOR = new Creator<TreasureBoxActivityConfig>() {
        @Override
        public TreasureBoxActivityConfig createFromParcel(Parcel in) {
            return new TreasureBoxActivityConfig(in);
        }

        @Override
        public TreasureBoxActivityConfig[] newArray(int size) {
            return new TreasureBoxActivityConfig[size];
        }
    };
}
