/*
 * Binds and releases the five view fields of GoodsAdapter.ViewHolder through ButterKnife, which
 * runs this from the holder's ButterKnife.bind call. bind looks each required view up by id in the
 * source and casts it into the matching field. unbind sets every one of those fields back to null.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class GoodsAdapter$ViewHolder$$ViewBinder<T extends GoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, naming the quoted
    // field in its message, so every id here must exist in the goods row layout.
    view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'iv_item_goods'");
    target.iv_item_goods = finder.castView(view, R.id.iv_item_goods, "field 'iv_item_goods'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.tv_goods_code, "field 'tv_goods_code'");
    target.tv_goods_code = finder.castView(view, R.id.tv_goods_code, "field 'tv_goods_code'");
    view = finder.findRequiredView(source, R.id.iv_so_code, "field 'iv_so_code'");
    target.iv_so_code = finder.castView(view, R.id.iv_so_code, "field 'iv_so_code'");
  }

  @Override public void unbind(T target) {
    target.iv_item_goods = null;
    target.tv_goods_name = null;
    target.tv_goods_price = null;
    target.tv_goods_code = null;
    target.iv_so_code = null;
  }
}
