/*
 * Shows a RecyclerView of size options, one button per Property, styling selected entries and
 * reporting taps by position. Binding colors each button by its isSelect flag and stores the
 * position in the button's tag. The click listener sits on the row view, and onClick reads the
 * clicked view's tag. The adapter never changes the flags itself, so the caller updates the
 * Property objects and refreshes the adapter for rows to rebind.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.Property;

import java.util.List;

/**
 * 尺码列表
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<Property> mList;
    private OnSizeItemClickListener mListener;

    public SizeAdapter(Context context, List<Property> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_size, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Property bean = mList.get(position);
        // Both branches set text color and background, because a recycled button keeps the styling
        // of the item it showed before.
        if (bean.isSelect()) {
            holder.sizeBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.sizeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            Log.e("TAG", "TAG->" + bean.isSelect());
        } else {
            holder.sizeBtn.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.sizeBtn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_dark_yellow_corners));
            Log.e("TAG", "TAG->" + bean.isSelect());
        }
        holder.sizeBtn.setText(bean.getProperty_desc());
        // Storing the position lets the listener index back into the list; the value is only as
        // current as the row's last bind.
        holder.sizeBtn.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag is cast to Integer and unboxed, so this relies on the clicked view being the
            // one whose tag was set to the position during binding.
            mListener.onSizeItemClick(v, (Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.btn_lb)
        public Button sizeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnSizeItemClickListener(OnSizeItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnSizeItemClickListener {
        void onSizeItemClick(View view, int pos);
    }
}
