package com.my.hexin.o2.s.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器基类：子类只负责创建和填充ViewHolder，点击与长按由这里统一分发。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * The list is kept by reference, so the owner changes it and then calls notifyDataSetChanged.
     */
    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;

    private OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHOldeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        showViewHolder(holder, position);
        // The position is captured at bind time: the owners only ever call notifyDataSetChanged,
        // which binds every row again, and it stays right when this adapter is wrapped by another.
        final int itemPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set, or after it was cleared, are dropped.
                if (mOnItemClickListener != null && itemPosition < mDatas.size()) {
                    mOnItemClickListener.onItemClick(v, itemPosition, mDatas.get(itemPosition));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null && itemPosition < mDatas.size()) {
                    mOnItemClickListener.onItemLongClick(v, itemPosition, mDatas.get(itemPosition));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 创建条目的ViewHolder
     */
    protected abstract BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType);

    /**
     * 把position处的数据显示到holder上
     */
    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position);

    /**
     * 条目的点击和长按监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T model);

        void onItemLongClick(View view, int position, T model);
    }
}
