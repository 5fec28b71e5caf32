/*
 * A banner or activity pop-up that crosses components as a Parcelable. Every field except
 * timestamp has only a getter. writeToParcel and the protected constructor move the eight fields
 * in one fixed order, with the local timestamp written last as a long.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner or activity pop-up. timestamp is not sent by the server: it is the locally recorded
 * click time in milliseconds.
 */
public class BannerConfigBean implements Parcelable {

    private int bid;
    private int action;
    private String image_url;
    private String uri;
    /**
     * Int flag paired with second_image_url and second_uri, the second image and address a banner
     * can carry.
     */
    private int second_redirect;
    private String second_image_url;
    private String second_uri;
    /**
     * The only field with a setter; it defaults to 0, which means no click has been recorded.
     */
    private long timestamp;

    public BannerConfigBean() {
    }

    public int getBid() {
        return bid;
    }

    public int getAction() {
        return action;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUri() {
        return uri;
    }

    public int getSecond_redirect() {
        return second_redirect;
    }

    public String getSecond_image_url() {
        return second_image_url;
    }

    public String getSecond_uri() {
        return second_uri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Reads bid, action, image_url, uri, second_redirect, second_image_url, second_uri and
     * timestamp in the same order writeToParcel writes them. readLong must pair with writeLong, or
     * later reads would shift.
     */
    protected BannerConfigBean(Parcel in) {
        bid = in.readInt();
        action = in.readInt();
        image_url = in.readString();
        uri = in.readString();
        second_redirect = in.readInt();
        second_image_url = in.readString();
        second_uri = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeInt(action);
        dest.writeString(image_url);
        dest.writeString(uri);
        dest.writeInt(second_redirect);
        dest.writeString(second_image_url);
        dest.writeString(second_uri);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerConfigBean> CREATOR = new Creator<BannerConfigBean>() {
        @Override
        public BannerConfigBean createFromParcel(Parcel in) {
            return new BannerConfigBean(in);
        }

        @Override
        public BannerConfigBean[] newArray(int size) {
            return new BannerConfigBean[size];
        }
    };
}
