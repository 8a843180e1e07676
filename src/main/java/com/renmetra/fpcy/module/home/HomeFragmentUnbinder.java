/*
 * Wires the two home tiles to HomeFragment.onClick and later removes that wiring. The constructor
 * looks up each required view, keeps a reference to it and installs a debouncing listener that
 * forwards the clicked view. unbind clears both listeners and references and then nulls the
 * target, so a second unbind throws IllegalStateException.
 */
package com.renmetra.fpcy.module.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class HomeFragmentUnbinder<T extends HomeFragment> implements Unbinder {
    protected T target;

    private View scanIdentifyView;
    private View picIdentifyView;

    public HomeFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.ll_scan_identify, "method 'onClick'");
        scanIdentifyView = view;
        // The view itself is forwarded, which lets HomeFragment.onClick tell the two tiles apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_pic_identify, "method 'onClick'");
        picIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        scanIdentifyView.setOnClickListener(null);
        scanIdentifyView = null;
        picIdentifyView.setOnClickListener(null);
        picIdentifyView = null;

        target = null;
    }
}
