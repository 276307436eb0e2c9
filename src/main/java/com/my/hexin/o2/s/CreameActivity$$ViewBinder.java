/*
 * Binds the four buttons of CreameActivity (create_code, scan_2code, scan_bar_code, scan_code) to
 * its clickListener method. bind finds each view in source by id through the finder, then installs
 * a debouncing click listener that passes the clicked view to target.clickListener. unbind does
 * nothing because no view references are kept.
 */
package com.my.hexin.o2.s;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreameActivity$$ViewBinder<T extends CreameActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void unbind(T target) {}

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the bound method so the finder's error message is clear when a required
        // view is missing from the layout.
        view = finder.findRequiredView(source, R.id.create_code, "method 'clickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scan_2code, "method 'clickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scan_bar_code, "method 'clickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scan_code, "method 'clickListener'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickListener(p0);
            }
        });
    }
}
