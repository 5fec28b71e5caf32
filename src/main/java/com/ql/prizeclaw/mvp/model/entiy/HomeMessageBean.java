/*
 * Parcelable announcement with a string amid, a title, content text and a long create_time. It has
 * no setters, so values come from reflection or from a parcel; the Parcel constructor reads the
 * three strings and then the long, in the same order writeToParcel writes them.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页公告（announce/records）
 */
public class HomeMessageBean implements Parcelable {

    private String amid;
    private String title;
    private String content;
    private long create_time;

    public HomeMessageBean() {
    }

    public String getAmid() {
        return amid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Strings written as null are read back as null, so amid, title or content may be null after
     * restore.
     */
    protected HomeMessageBean(Parcel in) {
        amid = in.readString();
        title = in.readString();
        content = in.readString();
        create_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(create_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeMessageBean> CREATOR = new Creator<HomeMessageBean>() {
        @Override
        public HomeMessageBean createFromParcel(Parcel in) {
            return new HomeMessageBean(in);
        }

        @Override
        public HomeMessageBean[] newArray(int size) {
            return new HomeMessageBean[size];
        }
    };
}
