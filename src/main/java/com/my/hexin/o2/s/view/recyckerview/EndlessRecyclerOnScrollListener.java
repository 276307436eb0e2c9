/*
 * Calls onLoadNextPage when a scroll comes to rest with the list's last item on screen, and
 * subclasses override that method to fetch more. Because the check runs only when scrolling goes
 * idle, one fling to the end triggers a single call rather than one per frame.
 */
package com.my.hexin.o2.s.view.recyckerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView滑动到底部的监听：滑动停止时最后一个可见条目是最后一条（有脚布局时即脚布局），
 * 就调用onLoadNextPage加载下一页。只支持LinearLayoutManager（含GridLayoutManager）。
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 21 items (20 rows plus the footer), positions run from 0 to 20 and the call fires
        // once position 20 is visible. An empty list, or one with no laid-out children where the
        // position is -1, never calls.
        if (layoutManager.getChildCount() > 0 && itemCount > 0 && lastVisibleItemPosition >= itemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * 滑动到底部时调用，子类在这里加载下一页
     *
     * @param view 滑动到底部的RecyclerView
     */
    public void onLoadNextPage(View view) {
    }
}
