/*
 * Lists the products of one MonthOrder in a ListView and appends a final summary row with the
 * order's totals. The count is the product count plus one. getView treats the position equal to
 * the product count as that summary row and inflates it fresh each time. Product rows reuse a
 * ViewHolder kept in the view's tag and load thumbnails with Picasso.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.MonthOrder;
import com.my.hexin.o2.s.bean.MonthOrderProduct;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 订单详情
 */
public class SalesOrderDesAdapter extends BaseAdapter {

    private Context mContext;
    private List<MonthOrderProduct> mList;
    private MonthOrder mOrder;

    public SalesOrderDesAdapter(Context context, MonthOrder list) {
        mContext = context;
        // The product list is taken once here; getCount calls size on it, so a null product list
        // fails as soon as the list view asks for the count.
        mList = list.getProduct_list();
        mOrder = list;
    }

    @Override
    public int getCount() {
        // The extra slot is the summary row: with three products the count is 4 and position 3 is
        // the summary.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Valid only for product positions 0 through size minus one.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i == mList.size()) {
            // The summary row ignores any recycled view and carries no tag, which is why the
            // product branch checks the tag type before reusing a view.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sales_order_des_sum, viewGroup, false);
            TextView mProductSum = (TextView) view.findViewById(R.id.tv_sales_sum_money);
            mProductSum.setText(mOrder.getOrder_original_sum());
            TextView mProductDiscount = (TextView) view.findViewById(R.id.tv_sales_discount);
            mProductDiscount.setText(mOrder.getOrder_discount_sum());
            TextView mProductRealPay = (TextView) view.findViewById(R.id.tv_sales_real_pay);
            mProductRealPay.setText(mOrder.getOrder_sum());
            TextView mOrderDiscount = (TextView) view.findViewById(R.id.tv_sales_adjust_discount);
            // A null or empty adjusted discount shows 0.00 instead of a blank field.
            if (TextUtils.isEmpty(mOrder.getOrder_adjusted_discount())) {
                mOrderDiscount.setText("0.00");
            } else {
                mOrderDiscount.setText(mOrder.getOrder_adjusted_discount());
            }
        } else {
            ViewHolder holder;
            // a recycled summary row carries no holder and must not be reused here
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_sales_order_des, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MonthOrderProduct bean = mList.get(i);
            holder.mProductName.setText(bean.getProduct_name());
            holder.mProductNum.setText(bean.getProduct_quantity());
            holder.mProductPrice.setText(bean.getProduct_price());
            holder.mProductSize.setText(bean.getProduct_style());
            // A non-empty thumbnail is resized to 160 by 160 and center-cropped, with the default
            // picture shown while loading and on error.
            if (!TextUtils.isEmpty(bean.getProduct_thumbnails())) {
                Picasso.with(mContext).load(bean.getProduct_thumbnails()).resize(160, 160).centerCrop().placeholder(R.mipmap.default_bg).error(R.mipmap.default_bg).into(holder
                        .mProductImg);
            } else {
                // Cancelling first stops a load still pending from this row's previous product
                // from later replacing the default picture.
                Picasso.with(mContext).cancelRequest(holder.mProductImg);
                holder.mProductImg.setImageResource(R.mipmap.default_bg);
            }
        }
        return view;
    }

    class ViewHolder {
        @Bind(R.id.tv_goods_name)
        TextView mProductName;
        @Bind(R.id.tv_goods_size)
        TextView mProductSize;
        @Bind(R.id.tv_goods_num)
        TextView mProductNum;
        @Bind(R.id.tv_sales_order_money)
        TextView mProductPrice;
        @Bind(R.id.iv_item_goods)
        ImageView mProductImg;

        ViewHolder(View view) {
            // A plain holder object kept in the row view's tag; ButterKnife fills its fields from
            // that view.
            ButterKnife.bind(this, view);
        }
    }
}
