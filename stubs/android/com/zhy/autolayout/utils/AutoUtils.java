/*
 * Stand-in for the AutoLayout library's AutoUtils (the library is not served by any registry
 * here): scales a view's fixed size by the screen width against a 720 px wide design.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    private static final float DESIGN_WIDTH = 720f;

    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        if (params.width > 0) {
            params.width = Math.round(params.width * scale);
        }
        if (params.height > 0) {
            params.height = Math.round(params.height * scale);
        }
    }
}
