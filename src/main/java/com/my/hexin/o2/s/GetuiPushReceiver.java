/*
 * Reads the integer "action" from the incoming intent's extras and switches on it; every value
 * falls to the default branch, which does nothing.
 */
package com.my.hexin.o2.s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 自定义接收推送消息的接收器
 */
public class GetuiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            default:
                break;
        }
    }
}
