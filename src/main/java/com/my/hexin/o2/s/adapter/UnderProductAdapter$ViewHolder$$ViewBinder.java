/*
 * Fills the five view fields of an UnderProductAdapter.ViewHolder from an inflated row and clears
 * them again on unbind. For each field, bind looks up the id in the source view through the
 * ButterKnife finder and casts the result to the field's declared type. The quoted field name is
 * what the finder reports if a required view is missing.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class UnderProductAdapter$ViewHolder$$ViewBinder<T extends UnderProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mProductPrice'");
        target.mProductPrice = finder.castView(view, R.id.tv_goods_price, "field 'mProductPrice'");
        view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mProductName'");
        target.mProductName = finder.castView(view, R.id.tv_goods_name, "field 'mProductName'");
        view = finder.findRequiredView(source, R.id.tv_goods_discount, "field 'mProductDiscount'");
        target.mProductDiscount = finder.castView(view, R.id.tv_goods_discount, "field 'mProductDiscount'");
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'mProductBuy'");
        target.mProductBuy = finder.castView(view, R.id.btn_buy, "field 'mProductBuy'");
        view = finder.findRequiredView(source, R.id.iv_item_goods, "field 'mGoodsIv'");
        target.mGoodsIv = finder.castView(view, R.id.iv_item_goods, "field 'mGoodsIv'");
    }

    /**
     * Drops the view references so the holder keeps no views after unbinding. It clears exactly
     * the five fields that bind assigns.
     */
    @Override public void unbind(T target) {
        target.mProductPrice = null;
        target.mProductName = null;
        target.mProductDiscount = null;
        target.mProductBuy = null;
        target.mGoodsIv = null;
    }
}
