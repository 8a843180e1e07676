/*
 * Entry point for binding HomeFragment: bind delegates to createUnbinder, which builds a
 * HomeFragmentUnbinder that attaches the click listeners and is returned for unbinding later.
 */
package com.renmetra.fpcy.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
    @Override
    public Unbinder bind(Finder finder, HomeFragment target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, HomeFragment target, Object source) {
        return new HomeFragmentUnbinder<>(target, finder, source);
    }
}
