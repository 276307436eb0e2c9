/*
 * Sends the user back to sign-in by starting LoginActivity and then finishing the calling
 * activity, unless that activity is already finishing.
 */
package com.my.hexin.o2.s.util;

import android.app.Activity;
import android.content.Intent;

import com.my.hexin.o2.s.LoginActivity;

public class PageJumpUtil {

    /**
     * token失效时回到登录界面，并关闭当前界面；界面已在关闭时不再打开登录界面
     */
    public static void jumpToLoginActivity(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
