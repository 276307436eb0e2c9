/*
 * Lets callers add or remove a RecyclerView's footer without casting its adapter themselves. Both
 * methods find the HeaderAndFooterRecyclerViewAdapter through getAdapter and do nothing on a null
 * list or any other adapter. Setting the same view twice, or removing an absent footer, is left to
 * the adapter, which ignores it.
 */
package com.my.hexin.o2.s.view.recyckerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 操作RecyclerView脚布局的工具类；RecyclerView的适配器须是HeaderAndFooterRecyclerViewAdapter，
 * 否则不做任何事。
 */
public class RecyclerViewUtils {

    /**
     * 设置脚布局；已经是它时不做任何事
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null) {
            adapter.setFooterView(view);
        }
    }

    /**
     * 移除脚布局
     */
    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null) {
            adapter.removeFooterView();
        }
    }

    /**
     * Returns null rather than throwing, so each public method needs only one null check.
     */
    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        return null;
    }
}
