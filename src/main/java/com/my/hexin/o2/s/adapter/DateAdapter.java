/*
 * Feeds a RecyclerView one text row per string in the given array and reports taps back as that
 * row's string. Each row view created gets this adapter as its click listener. Binding stores the
 * displayed string in the view's tag, so onClick reads the tag to learn which string was tapped
 * without tracking positions.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.hexin.o2.s.R;

/**
 * 月份数据
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Backing array whose length is the item count, so it must not be null once the list lays out.
     */
    private String[] data;
    private Context context;
    private OnRecyclerViewItemClickListener mRvItemClickListener;

    public DateAdapter(Context context, String[] data) {
        this.data = data;
        this.context = context;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mRvItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView monthTv;

        public ViewHolder(View view) {
            super(view);
            monthTv = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.monthTv.setText(data[position]);
        // The tag is what onClick hands to the listener, so it has to hold the same string as the
        // text shown.
        holder.itemView.setTag(data[position]);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped without effect.
        if (mRvItemClickListener != null) {
            mRvItemClickListener.OnItemClick(v, (String) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void OnItemClick(View view, String date);
    }
}
