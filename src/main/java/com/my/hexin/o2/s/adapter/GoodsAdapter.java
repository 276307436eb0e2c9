/*
 * Shows a list of Goods, one row per item, on top of BaseRecyclerAdapter, which supplies the
 * context, inflater and data list read here. createViewHOldeHolder inflates the goods row, scales
 * it with AutoUtils and wraps it in a ButterKnife-bound holder. showViewHolder then fills that
 * holder for a position with the name, the formatted price, either the barcode text or the
 * no-barcode image, and the picture.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.base.BaseRecyclerAdapter;
import com.my.hexin.o2.s.base.BaseRecyclerViewHolder;
import com.my.hexin.o2.s.bean.Goods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 商品列表adapter
 */
public class GoodsAdapter extends BaseRecyclerAdapter<Goods> {

    public GoodsAdapter(Context context, List<Goods> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because createViewHOldeHolder always returns this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_goods_name.setText(mDatas.get(position).getName());
        // The price string resource is used as a format pattern into which the item's price is
        // substituted.
        viewHolder.tv_goods_price.setText(String.format(mContext.getResources().getString(R.string.price), mDatas.get(position).getPrice()));
        // Both branches set visibility and text explicitly, because a recycled row keeps whatever
        // the previous item left in it.
        if (!TextUtils.isEmpty(mDatas.get(position).getBarcode())) {
            viewHolder.iv_so_code.setVisibility(View.GONE);
            viewHolder.tv_goods_code.setText(mDatas.get(position).getBarcode());
            viewHolder.tv_goods_code.setVisibility(View.VISIBLE);
        } else {
            //如果从接口返回无条码，显示so暂无条码
            viewHolder.iv_so_code.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_code.setText("");
            viewHolder.tv_goods_code.setVisibility(View.GONE);
        }
        // A null or empty URL loads the default picture directly; otherwise the default serves as
        // placeholder while loading and as fallback on error.
        if (!TextUtils.isEmpty(mDatas.get(position).getUrl())) {
            Picasso.with(mContext).load(mDatas.get(position).getUrl()).placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(viewHolder.iv_item_goods);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_bg).into(viewHolder.iv_item_goods);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHOldeHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_goods, parent, false);
        BaseRecyclerViewHolder mViewHolder = new ViewHolder(mView);
        // Scaling runs once per inflated view here, not on every bind.
        AutoUtils.autoSize(mView);
        return mViewHolder;
    }

    static class ViewHolder extends BaseRecyclerViewHolder {
        @Bind(R.id.iv_item_goods)
        public ImageView iv_item_goods;
        @Bind(R.id.tv_goods_name)
        public TextView tv_goods_name;
        @Bind(R.id.tv_goods_price)
        public TextView tv_goods_price;
        @Bind(R.id.tv_goods_code)
        public TextView tv_goods_code;
        @Bind(R.id.iv_so_code)
        public ImageView iv_so_code;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
