/*
 * Fills the six product-row view fields of a ChildViewHolder from its layout and clears them
 * again. bind looks up each view by resource id as a required view and casts it to the field's
 * declared type. If a view is missing, the quoted field name is used in the error that lookup
 * raises. unbind nulls the same six fields so the holder no longer references the row's views.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class OrdersAdapter$ChildViewHolder$$ViewBinder<T extends OrdersAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'mProductImg'");
    target.mProductImg = finder.castView(view, R.id.iv_item_goods, "field 'mProductImg'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mProductNameTv'");
    target.mProductNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mProductNameTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_size, "field 'mProductSizeTv'");
    target.mProductSizeTv = finder.castView(view, R.id.tv_goods_size, "field 'mProductSizeTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mProductPriceTv'");
    target.mProductPriceTv = finder.castView(view, R.id.tv_goods_price, "field 'mProductPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_discount, "field 'mProductDiscountTv'");
    target.mProductDiscountTv = finder.castView(view, R.id.tv_goods_discount, "field 'mProductDiscountTv'"
    );
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'mProductNumTv'");
    target.mProductNumTv = finder.castView(view, R.id.tv_goods_num, "field 'mProductNumTv'");
  }

  /**
   * Clears exactly the fields bind filled, so the holder has to be bound again before its views
   * are touched.
   */
  @Override public void unbind(T target) {
    target.mProductImg = null;
    target.mProductNameTv = null;
    target.mProductSizeTv = null;
    target.mProductPriceTv = null;
    target.mProductDiscountTv = null;
    target.mProductNumTv = null;
  }
}
