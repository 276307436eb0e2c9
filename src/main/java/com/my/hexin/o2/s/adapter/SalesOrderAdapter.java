/*
 * Binds a SalesOrder's month orders to a ListView with one item_sales_order row each, showing the
 * order number, user name, time and sum. The constructor keeps the list by reference, so rows show
 * whatever that list holds when getView runs.
 */
package com.my.hexin.o2.s.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.hexin.o2.s.R;
import com.my.hexin.o2.s.bean.MonthOrder;
import com.my.hexin.o2.s.bean.SalesOrder;

import java.util.List;

/**
 * 销售单列表
 */
public class SalesOrderAdapter extends BaseAdapter {

    /**
     * One row per month order, in list order, so row i is month_orders.get(i) as SalesFragment's
     * item click expects. A null list shows no rows.
     */
    private Context mContext;
    private List<MonthOrder> mList;

    public SalesOrderAdapter(Context context, SalesOrder salesOrder) {
        mContext = context;
        // salesOrder must not be null. Its month_orders list may be null, which getCount treats as
        // empty.
        mList = salesOrder.getMonth_orders();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids don't stay with an order when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // for each inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sales_order, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MonthOrder bean = mList.get(i);
        holder.mOrderNumTv.setText(bean.getOrder_number());
        holder.mUserNameTv.setText(bean.getOrder_user_name());
        holder.mOrderTimeTv.setText(bean.getOrder_time());
        holder.mOrderSumTv.setText(bean.getOrder_sum());
        return view;
    }

    /**
     * Caches the four TextViews of one row. Each inflated row gets exactly one holder, kept in the
     * view's tag.
     */
    class ViewHolder {
        TextView mOrderNumTv;
        TextView mUserNameTv;
        TextView mOrderTimeTv;
        TextView mOrderSumTv;

        ViewHolder(View view) {
            mOrderNumTv = (TextView) view.findViewById(R.id.tv_order_number);
            mUserNameTv = (TextView) view.findViewById(R.id.tv_order_user_name);
            mOrderTimeTv = (TextView) view.findViewById(R.id.tv_order_time);
            mOrderSumTv = (TextView) view.findViewById(R.id.tv_order_sum);
        }
    }
}
