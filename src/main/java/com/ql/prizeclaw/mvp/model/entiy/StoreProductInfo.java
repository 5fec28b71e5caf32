/*
 * Product detail model that can be passed between Android components as a Parcelable, and it is
 * what the product detail view receives. Its fields have no setters. They are filled from outside
 * or by the parcel constructor. The writer and the reader must list the six fields in the same
 * order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Product details. virtual_type 1 is a virtual product (phone top-up), anything else a real one.
 */
public class StoreProductInfo implements Parcelable {

    private String name;
    private String cover;
    private int cost_score;
    private int remain;
    private int virtual_type;
    /**
     * List of detail lines, which may be null. writeStringList stores a null list as null, and
     * createStringArrayList then returns null, so callers must check before iterating.
     */
    private List<String> detail;

    public StoreProductInfo() {
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCost_score() {
        return cost_score;
    }

    public int getRemain() {
        return remain;
    }

    public int getVirtual_type() {
        return virtual_type;
    }

    public List<String> getDetail() {
        return detail;
    }

    /**
     * Reads name, cover, cost_score, remain, virtual_type, then detail, mirroring writeToParcel.
     * Swapping any two reads would misread that field and every field after it.
     */
    protected StoreProductInfo(Parcel in) {
        name = in.readString();
        cover = in.readString();
        cost_score = in.readInt();
        remain = in.readInt();
        virtual_type = in.readInt();
        detail = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(cost_score);
        dest.writeInt(remain);
        dest.writeInt(virtual_type);
        dest.writeStringList(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreProductInfo> CREATOR = new Creator<StoreProductInfo>() {
        @Override
        public StoreProductInfo createFromParcel(Parcel in) {
            return new StoreProductInfo(in);
        }

        @Override
        public StoreProductInfo[] newArray(int size) {
            return new StoreProductInfo[size];
        }
    };
}
