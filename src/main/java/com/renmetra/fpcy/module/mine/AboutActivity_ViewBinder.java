/*
 * bind casts target to AboutActivity and delegates to createBinder, which returns the
 * AboutActivityBinder it constructs. Any other target type throws ClassCastException.
 */
package com.renmetra.fpcy.module.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder {
    public Unbinder createBinder(Finder finder, AboutActivity target, Object source) {
        return new AboutActivityBinder<>(target, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinder(finder, (AboutActivity) target, source);
    }
}
