/*
 * A delivery address that crosses components as a Parcelable. daid identifies the address, and the
 * value -1 marks the "add address" row rather than a stored address. Setters fill the editable
 * fields. writeToParcel and the Parcel constructor move all eight fields in one fixed order, with
 * daid first.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address. A daid of -1 marks the "add address" row of the list, not a saved
 * address; the no-argument constructor makes such a row.
 */
public class AddressInfo implements Parcelable {

    /**
     * No setter exists, so daid changes only through a constructor. A new AddressInfo() gets -1,
     * and parcelling it keeps -1, so it is still read as the add row afterwards.
     */
    private int daid;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Int flag rather than boolean; the setter accepts any value.
     */
    private int is_prior;

    /**
     * Sets daid to -1 so that this constructor's output is always the add row.
     */
    public AddressInfo() {
        daid = -1;
    }

    public int getDaid() {
        return daid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_prior() {
        return is_prior;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIs_prior(int is_prior) {
        this.is_prior = is_prior;
    }

    /**
     * Public, unlike the other Parcel constructors in this package, so code can rebuild an
     * AddressInfo from a Parcel directly. It reads daid, six strings, then is_prior, matching
     * writeToParcel.
     */
    public AddressInfo(Parcel in) {
        daid = in.readInt();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
        is_prior = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(daid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(address);
        dest.writeInt(is_prior);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
