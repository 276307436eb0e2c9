/*
 * Focusable popup sized to an anchor's width and its content's height, letting the soft keyboard
 * resize it.
 */
package com.my.hexin.o2.s.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

    /**
     * v must already be laid out: its width is read once here and is 0 before layout.
     */
    public MyPopupWindow(View v, View view) {
        // 宽度
        setWidth(v.getWidth());
        // 高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 外面可点
        setOutsideTouchable(true);
        // 里面可点
        setFocusable(true);
        setContentView(view);
    }

}
