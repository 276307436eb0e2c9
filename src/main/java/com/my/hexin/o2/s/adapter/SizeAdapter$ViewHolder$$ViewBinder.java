/*
 * Binds SizeAdapter.ViewHolder's single button field from the btn_lb view through ButterKnife and
 * clears it on unbind; findRequiredView throws if the row layout lacks that id.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class SizeAdapter$ViewHolder$$ViewBinder<T extends SizeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_lb, "field 'sizeBtn'");
    target.sizeBtn = finder.castView(view, R.id.btn_lb, "field 'sizeBtn'");
  }

  @Override public void unbind(T target) {
    target.sizeBtn = null;
  }
}
