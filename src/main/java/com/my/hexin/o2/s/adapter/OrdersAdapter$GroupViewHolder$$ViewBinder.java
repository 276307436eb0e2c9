/*
 * Fills the five order-header view fields of a GroupViewHolder from its layout and clears them
 * again. bind requires each view id to exist and casts it to the field's type, using the quoted
 * field name in any error. unbind nulls the same five fields.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class OrdersAdapter$GroupViewHolder$$ViewBinder<T extends OrdersAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_gkxm, "field 'mCustomerNameTv'");
    target.mCustomerNameTv = finder.castView(view, R.id.tv_order_gkxm, "field 'mCustomerNameTv'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mOrderTimeTv'");
    target.mOrderTimeTv = finder.castView(view, R.id.tv_order_time, "field 'mOrderTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'mUserTel'");
    target.mUserTel = finder.castView(view, R.id.tv_user_phone, "field 'mUserTel'");
    view = finder.findRequiredView(source, R.id.tv_order_ddqrz, "field 'mOrderConfirmTv'");
    target.mOrderConfirmTv = finder.castView(view, R.id.tv_order_ddqrz, "field 'mOrderConfirmTv'");
    view = finder.findRequiredView(source, R.id.iv_order_show, "field 'mOrderShowIv'");
    target.mOrderShowIv = finder.castView(view, R.id.iv_order_show, "field 'mOrderShowIv'");
  }

  /**
   * Clears the fields set by bind; the holder must be bound again before reuse.
   */
  @Override public void unbind(T target) {
    target.mCustomerNameTv = null;
    target.mOrderTimeTv = null;
    target.mUserTel = null;
    target.mOrderConfirmTv = null;
    target.mOrderShowIv = null;
  }
}
