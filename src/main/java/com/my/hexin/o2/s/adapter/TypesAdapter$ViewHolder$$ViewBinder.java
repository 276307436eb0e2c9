/*
 * Binds TypesAdapter.ViewHolder's single text field from the tv_typename view through ButterKnife
 * and clears it on unbind; findRequiredView throws if the type row layout lacks that id.
 */
package com.my.hexin.o2.s.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.my.hexin.o2.s.R;

public class TypesAdapter$ViewHolder$$ViewBinder<T extends TypesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_typename, "field 'tv_typename'");
    target.tv_typename = finder.castView(view, R.id.tv_typename, "field 'tv_typename'");
  }

  @Override public void unbind(T target) {
    target.tv_typename = null;
  }
}
