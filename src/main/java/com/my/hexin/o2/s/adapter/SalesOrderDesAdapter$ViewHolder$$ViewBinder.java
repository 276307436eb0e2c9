/*
 * Binds and releases the five view fields of SalesOrderDesAdapter.ViewHolder through ButterKnife.
 * bind finds each required view by id in the source and casts it into its field, and unbind sets
 * every field back to null. Field names differ from the ids, for example mProductPrice comes from
 * tv_sales_order_money and mProductImg from iv_item_goods.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class SalesOrderDesAdapter$ViewHolder$$ViewBinder<T extends SalesOrderDesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id in the product row layout makes findRequiredView throw, naming the field.
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.tv_goods_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.tv_goods_size, "field 'mProductSize'");
    target.mProductSize = finder.castView(view, R.id.tv_goods_size, "field 'mProductSize'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'mProductNum'");
    target.mProductNum = finder.castView(view, R.id.tv_goods_num, "field 'mProductNum'");
    view = finder.findRequiredView(source, R.id.tv_sales_order_money, "field 'mProductPrice'");
    target.mProductPrice = finder.castView(view, R.id.tv_sales_order_money, "field 'mProductPrice'");
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'mProductImg'");
    target.mProductImg = finder.castView(view, R.id.iv_item_goods, "field 'mProductImg'");
  }

  @Override public void unbind(T target) {
    target.mProductName = null;
    target.mProductSize = null;
    target.mProductNum = null;
    target.mProductPrice = null;
    target.mProductImg = null;
  }
}
