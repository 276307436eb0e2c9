package com.my.hexin.o2.s.view.recyckerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装一个RecyclerView.Adapter，在它的条目之后显示一个可选的脚布局（如加载更多）。
 * Positions below the inner adapter's count are the inner rows, unchanged; the footer, when set,
 * is the one row after them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row; inner adapters use small non-negative types, so this never
     * collides with theirs.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    private View mFooterView;

    /**
     * Passes the inner adapter's data changes on to this one.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return mInnerAdapter;
    }

    /**
     * 设置脚布局；再次设置同一个View不做任何事
     */
    public void setFooterView(View footerView) {
        if (footerView == null || footerView == mFooterView) {
            return;
        }
        mFooterView = footerView;
        // A whole redraw rather than an insert animation: an animated row keeps its view in the
        // RecyclerView for a while, and the footer view can have only one parent.
        notifyDataSetChanged();
    }

    /**
     * 移除脚布局；没有脚布局时不做任何事
     */
    public void removeFooterView() {
        if (mFooterView == null) {
            return;
        }
        mFooterView = null;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    private boolean isFooter(int position) {
        return mFooterView != null && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER_VIEW;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            return new FooterViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer shows whatever state its view holds, so there is nothing to bind.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Holds the footer view itself; it is created again only if RecyclerView dropped the old one.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
