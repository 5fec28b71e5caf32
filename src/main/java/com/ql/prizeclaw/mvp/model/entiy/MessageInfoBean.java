/*
 * Parcelable message with an int mid, a title, content, a uri string and a long create_time. It
 * has no setters, so an instance gets values only through reflection or the Parcel constructor,
 * which reads the five fields in writeToParcel's order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfoBean implements Parcelable {

    private int mid;
    private String title;
    private String content;
    private String uri;
    private long create_time;

    public MessageInfoBean() {
    }

    public int getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUri() {
        return uri;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Strings written as null come back as null, so callers of getUri or getTitle must allow for
     * null.
     */
    protected MessageInfoBean(Parcel in) {
        mid = in.readInt();
        title = in.readString();
        content = in.readString();
        uri = in.readString();
        create_time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(uri);
        dest.writeLong(create_time);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<MessageInfoBean> CREATOR = new Creator<MessageInfoBean>() {
        @Override
        public MessageInfoBean createFromParcel(Parcel in) {
            return new MessageInfoBean(in);
        }

        @Override
        public MessageInfoBean[] newArray(int size) {
            return new MessageInfoBean[size];
        }
    };
}
