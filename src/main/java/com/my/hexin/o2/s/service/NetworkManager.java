/*
 * Checks whether the device has a connected network and reports the result through a
 * GoNextAfterCheckNet callback. It can also open the system wireless settings.
 */
package com.my.hexin.o2.s.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络连接检查
 */
public class NetworkManager {

    private Context mContext;

    public NetworkManager(Context context) {
        mContext = context;
    }

    /**
     * 有网络连接时回调goNextSuccess(网络类型)，否则回调goNextFail()
     */
    public void checkNetworkAvalible(GoNextAfterCheckNet goNext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so goNextFail
        // runs.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // The argument is the active network's ConnectivityManager type constant, such as
            // TYPE_WIFI or TYPE_MOBILE.
            goNext.goNextSuccess(info.getType());
        } else {
            goNext.goNextFail();
        }
    }

    /**
     * 打开无线网络设置界面
     */
    public void goToWirelessSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Exactly one of these is called per check, synchronously on the caller's thread.
     */
    public interface GoNextAfterCheckNet {
        void goNextSuccess(int sucType);

        void goNextFail();
    }
}
