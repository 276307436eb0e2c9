package com.my.hexin.o2.s.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 类型下拉弹窗里的网格布局。
 * The grid sits in a popup whose RecyclerView is wrap_content; GridLayoutManager measures its
 * rows itself (auto-measure), so the popup is as tall as the rows it shows.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
