/*
 * A logged-in clerk with the shop and mall ids and names, token and portrait, passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the twelve fields in
 * one fixed order. CREATOR rebuilds an instance from a parcel through that constructor. The other
 * members are plain getters and setters.
 */
package com.my.hexin.o2.s.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户（店员）及所属门店、商场的信息
 */
public class User implements Parcelable {
    String city_code;
    /**
     * The status and the shop and mall ids are ints while the other fields are strings. So they go
     * through writeInt and readInt and default to 0.
     */
    int userStatus;
    String user_id;
    String user_phone;
    String user_name;
    int user_shop_id;
    String shop_name;
    int user_mall_id;
    String mall_name;
    String user_token;
    String user_portrait;
    String user_internal_id;

    /**
     * An empty instance for the setters to fill: strings start as null and ints as 0.
     */
    public User() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel holds no field names.
     * Swapping two reads of the same type silently mixes up their values, and mixing readInt with
     * readString shifts every later field.
     */
    protected User(Parcel in) {
        city_code = in.readString();
        userStatus = in.readInt();
        user_id = in.readString();
        user_phone = in.readString();
        user_name = in.readString();
        user_shop_id = in.readInt();
        shop_name = in.readString();
        user_mall_id = in.readInt();
        mall_name = in.readString();
        user_token = in.readString();
        user_portrait = in.readString();
        user_internal_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(city_code);
        dest.writeInt(userStatus);
        dest.writeString(user_id);
        dest.writeString(user_phone);
        dest.writeString(user_name);
        dest.writeInt(user_shop_id);
        dest.writeString(shop_name);
        dest.writeInt(user_mall_id);
        dest.writeString(mall_name);
        dest.writeString(user_token);
        dest.writeString(user_portrait);
        dest.writeString(user_internal_id);
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; the framework calls it to unparcel a User.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Used when an array of Users is unparcelled; its slots start as null.
            return new User[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field in declaration order, user_token included.
        return "User{" +
                "city_code='" + city_code + '\'' +
                ", userStatus=" + userStatus +
                ", user_id='" + user_id + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_shop_id=" + user_shop_id +
                ", shop_name='" + shop_name + '\'' +
                ", user_mall_id=" + user_mall_id +
                ", mall_name='" + mall_name + '\'' +
                ", user_token='" + user_token + '\'' +
                ", user_portrait='" + user_portrait + '\'' +
                ", user_internal_id='" + user_internal_id + '\'' +
                '}';
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_shop_id() {
        return user_shop_id;
    }

    public void setUser_shop_id(int user_shop_id) {
        this.user_shop_id = user_shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getUser_mall_id() {
        return user_mall_id;
    }

    public void setUser_mall_id(int user_mall_id) {
        this.user_mall_id = user_mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
    }

    public String getUser_internal_id() {
        return user_internal_id;
    }

    public void setUser_internal_id(String user_internal_id) {
        this.user_internal_id = user_internal_id;
    }
}
