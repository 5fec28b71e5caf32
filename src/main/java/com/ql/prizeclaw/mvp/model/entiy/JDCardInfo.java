/*
 * Holds one selectable card option, made of an int jeid, a double price and an image_url, plus a
 * selected flag that setSelected changes. All four fields are parceled.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

public class JDCardInfo implements Parcelable {
    private int jeid;
    private double price;
    private String image_url;
    /**
     * The only mutable field. Because it is parceled too, a copy passed through a Parcel keeps its
     * selection state.
     */
    private boolean selected;

    public JDCardInfo() {
    }

    public String getImage_url() {
        return image_url;
    }

    public int getJeid() {
        return jeid;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The debug text labels jeid as wid and does not include image_url.
     */
    @Override
    public String toString() {
        return "WithdrawInfo{" +
                "wid=" + jeid +
                ", price=" + price +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.jeid);
        dest.writeDouble(this.price);
        dest.writeString(this.image_url);
        // The flag is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values in the same order writeToParcel writes them: int, double, string, byte.
     */
    protected JDCardInfo(Parcel in) {
        this.jeid = in.readInt();
        this.price = in.readDouble();
        this.image_url = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<JDCardInfo> CREATOR = new Creator<JDCardInfo>() {
        @Override
        public JDCardInfo createFromParcel(Parcel source) {
            return new JDCardInfo(source);
        }

        @Override
        public JDCardInfo[] newArray(int size) {
            return new JDCardInfo[size];
        }
    };
}
