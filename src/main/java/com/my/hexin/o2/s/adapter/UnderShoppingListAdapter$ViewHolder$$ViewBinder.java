/*
 * Copies references to the nine child views of a shopping-list row into the matching
 * UnderShoppingListAdapter.ViewHolder fields, and clears them again on unbind. ButterKnife.bind in
 * the holder's constructor reaches this class, so each field is set before getView touches the
 * holder. Every view is required: findRequiredView fails with the quoted field description when
 * the row layout lacks that id.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class UnderShoppingListAdapter$ViewHolder$$ViewBinder<T extends UnderShoppingListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by castView with the same id, whose generic return lets one call
    // fill an ImageView, TextView or EditText field.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mDeleteIv'");
    target.mDeleteIv = finder.castView(view, R.id.iv_delete, "field 'mDeleteIv'");
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'mProductIv'");
    target.mProductIv = finder.castView(view, R.id.iv_item_goods, "field 'mProductIv'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.tv_goods_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.tv_goods_size, "field 'mProductSize'");
    target.mProductSize = finder.castView(view, R.id.tv_goods_size, "field 'mProductSize'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mProductPrice'");
    target.mProductPrice = finder.castView(view, R.id.tv_goods_price, "field 'mProductPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_discount, "field 'mProductDiscount'");
    target.mProductDiscount = finder.castView(view, R.id.tv_goods_discount, "field 'mProductDiscount'");
    view = finder.findRequiredView(source, R.id.tv_minus, "field 'mMinus'");
    target.mMinus = finder.castView(view, R.id.tv_minus, "field 'mMinus'");
    view = finder.findRequiredView(source, R.id.tv_num_content, "field 'mProductNum'");
    target.mProductNum = finder.castView(view, R.id.tv_num_content, "field 'mProductNum'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.tv_add, "field 'mAdd'");
  }

  /**
   * Nulls the same nine fields that bind set, leaving the holder without view references; the
   * holder's mWatcher is not touched here.
   */
  @Override public void unbind(T target) {
    target.mDeleteIv = null;
    target.mProductIv = null;
    target.mProductName = null;
    target.mProductSize = null;
    target.mProductPrice = null;
    target.mProductDiscount = null;
    target.mMinus = null;
    target.mProductNum = null;
    target.mAdd = null;
  }
}
