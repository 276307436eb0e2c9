/*
 * Persists the logged-in user's profile and the last login phone and password in two private
 * SharedPreferences files, UserData and LoginData. Each put method writes every value through one
 * editor and commit(), and each get method reads the same keys back. The key constants tie the put
 * and get sides together, so both sides must keep using the same ones.
 */
package com.my.hexin.o2.s.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.hexin.o2.s.bean.User;

public class SPUtil {

    private static final String USER_INFO_FILE = "UserData";
    private static final String CITY_CODE = "city_code";
    private static final String USER_STATUS = "userStatus";
    private static final String USER_ID = "user_id";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_NAME = "user_name";
    private static final String USER_SHOP_ID = "user_shop_id";
    private static final String SHOP_NAME = "shop_name";
    private static final String USER_MALL_ID = "user_mall_id";
    private static final String MALL_NAME = "mall_name";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_PORTRAIT = "user_portrait";
    private static final String USER_INTERNAL_ID = "user_internal_id";

    /**
     * user must be non-null. A null String field passed to putString removes that key, so a later
     * read yields the default null.
     */
    public static void putUserData(Context context, User user) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CITY_CODE, user.getCity_code());
        editor.putInt(USER_STATUS, user.getUserStatus());
        editor.putString(USER_ID, user.getUser_id());
        editor.putString(USER_PHONE, user.getUser_phone());
        editor.putString(USER_NAME, user.getUser_name());
        editor.putInt(USER_SHOP_ID, user.getUser_shop_id());
        editor.putString(SHOP_NAME, user.getShop_name());
        editor.putInt(USER_MALL_ID, user.getUser_mall_id());
        editor.putString(MALL_NAME, user.getMall_name());
        editor.putString(USER_TOKEN, user.getUser_token());
        editor.putString(USER_PORTRAIT, user.getUser_portrait());
        editor.putString(USER_INTERNAL_ID, user.getUser_internal_id());
        // commit() writes to disk before returning, blocking the calling thread.
        editor.commit();
    }

    /**
     * Always returns a new User, never null. Keys that were never written give null strings and -1
     * for status, shop id and mall id, so a user who was never saved reads back as all nulls and
     * -1.
     */
    public static User getUserData(Context context) {
        User user = new User();
        SharedPreferences sp = context.getSharedPreferences(USER_INFO_FILE, Context.MODE_PRIVATE);
        user.setCity_code(sp.getString(CITY_CODE, null));
        user.setUserStatus(sp.getInt(USER_STATUS, -1));
        user.setUser_id(sp.getString(USER_ID, null));
        user.setUser_phone(sp.getString(USER_PHONE, null));
        user.setUser_name(sp.getString(USER_NAME, null));
        user.setUser_shop_id(sp.getInt(USER_SHOP_ID, -1));
        user.setShop_name(sp.getString(SHOP_NAME, null));
        user.setUser_mall_id(sp.getInt(USER_MALL_ID, -1));
        user.setMall_name(sp.getString(MALL_NAME, null));
        user.setUser_token(sp.getString(USER_TOKEN, null));
        user.setUser_portrait(sp.getString(USER_PORTRAIT, null));
        user.setUser_internal_id(sp.getString(USER_INTERNAL_ID, null));
        return user;
    }

    private static final String LOGIN_DATA_FILE = "LoginData";
    private static final String LOGIN_PHONE = "phone";
    private static final String LOGIN_PSW = "psw";

    /**
     * Both values are stored as given and overwrite the previous pair.
     */
    public static void putLoginData(Context context, String phone, String psw) {
        SharedPreferences sp = context.getSharedPreferences(LOGIN_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_PHONE, phone);
        editor.putString(LOGIN_PSW, psw);
        editor.commit();
    }

    /**
     * Returns a two-element array: [0] is the phone and [1] the password, each null when nothing
     * was stored.
     */
    public static String[] getLoginData(Context context) {
        String[] data = new String[2];
        SharedPreferences sp = context.getSharedPreferences(LOGIN_DATA_FILE, Context.MODE_PRIVATE);
        data[0] = sp.getString(LOGIN_PHONE, null);
        data[1] = sp.getString(LOGIN_PSW, null);
        return data;
    }
}
