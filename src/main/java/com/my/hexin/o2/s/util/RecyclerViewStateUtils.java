/*
 * Drives the load-more footer of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. setFooterViewState creates a LoadingFooter the first time
 * one is needed and installs it through RecyclerViewUtils. It then sets the footer's state and
 * either wires or clears its click-to-retry. getFooterViewState reads that state back, so the
 * footer view itself is the only shared state.
 */
package com.my.hexin.o2.s.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.hexin.o2.s.view.LoadingFooter;
import com.my.hexin.o2.s.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.s.view.recyckerview.RecyclerViewUtils;

/**
 * 读取和设置RecyclerView脚布局（LoadingFooter）状态的工具类；RecyclerView的适配器须是
 * HeaderAndFooterRecyclerViewAdapter。
 */
public class RecyclerViewStateUtils {

    /**
     * 设置脚布局的状态；没有LoadingFooter时，列表已有至少pageSize条数据才添加一个
     *
     * @param instance      所在的Activity，已在关闭时不做任何事
     * @param recyclerView  列表
     * @param pageSize      每页的数据条数
     * @param state         要设置的状态
     * @param errorListener NetWorkError时点击脚布局的重试操作
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, final View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> outerAdapter = recyclerView.getAdapter();
        // The footer lives in this wrapper adapter; with any other adapter there is nowhere to put
        // it, so the call is ignored.
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;

        final LoadingFooter footerView;
        if (headerAndFooterAdapter.getFooterView() instanceof LoadingFooter) {
            footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
        } else {
            // A list shorter than one page has nothing more to load, so it gets no footer.
            if (headerAndFooterAdapter.getInnerAdapter().getItemCount() < pageSize) {
                return;
            }
            // The footer is created once per list, and later calls find it through getFooterView
            // above. With pageSize 20, a list of 20 inner items gets the footer, while 19 items
            // return earlier and the requested state is dropped.
            footerView = new LoadingFooter(instance);
            RecyclerViewUtils.setFooterView(recyclerView, footerView);
        }
        footerView.setState(state);

        // Any other state, or NetWorkError without a listener, goes to the else branch, which also
        // removes a retry listener left over from an earlier error.
        if (state == LoadingFooter.State.NetWorkError && errorListener != null) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shown as loading while retrying, so the retry's result is handled like any
                    // next page and a second click waits for it.
                    if (footerView.getState() == LoadingFooter.State.NetWorkError) {
                        footerView.setState(LoadingFooter.State.Loading);
                        errorListener.onClick(v);
                    }
                }
            });
        } else {
            footerView.setOnClickListener(null);
            // A null listener does not reset clickability that an earlier listener turned on, so
            // the footer is made unclickable explicitly and stops taking taps.
            footerView.setClickable(false);
        }
    }

    /**
     * 获取脚布局的状态；没有LoadingFooter时为Normal
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footerView = ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
            if (footerView instanceof LoadingFooter) {
                return ((LoadingFooter) footerView).getState();
            }
        }
        // A null list, a foreign adapter and a missing footer all give Normal, the same answer as
        // a footer that is really Normal.
        return LoadingFooter.State.Normal;
    }
}
