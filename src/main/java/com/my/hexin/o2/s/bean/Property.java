/*
 * Carries one selectable property option (id, description and price string) plus a selection flag
 * through Android Parcels. writeToParcel writes three strings and then one byte for isSelect. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so any added
 * field must be written and read at the same position in both.
 */
package com.my.hexin.o2.s.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Property implements Parcelable {
    String property_id;
    String property_desc;
    String property_price;
    boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_desc() {
        return property_desc;
    }

    public void setProperty_desc(String property_desc) {
        this.property_desc = property_desc;
    }

    public String getProperty_price() {
        return property_price;
    }

    public void setProperty_price(String property_price) {
        this.property_price = property_price;
    }

    public Property(Parcel in) {
        property_id = in.readString();
        property_desc = in.readString();
        property_price=in.readString();
        // A byte of 0x01 gives true and any other byte gives false, matching the 0x00 written for
        // false.
        isSelect=in.readByte()==0x01;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(property_id);
        parcel.writeString(property_desc);
        parcel.writeString(property_price);
        parcel.writeByte((byte) (isSelect ? 0x01 : 0x00));
    }

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel parcel) {
            return new Property(parcel);
        }

        @Override
        public Property[] newArray(int i) {
            return new Property[i];
        }
    };
}
