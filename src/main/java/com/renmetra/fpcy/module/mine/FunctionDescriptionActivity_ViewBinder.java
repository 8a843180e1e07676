/*
 * Butter Knife entry point for FunctionDescriptionActivity. bind casts the target, throwing
 * ClassCastException for any other type, and returns the unbinder that createBinder builds from
 * finder and source.
 */
package com.renmetra.fpcy.module.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FunctionDescriptionActivity_ViewBinder implements ViewBinder {
    public Unbinder createBinder(Finder finder, FunctionDescriptionActivity target, Object source) {
        return new FunctionDescriptionActivityBinder<>(target, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinder(finder, (FunctionDescriptionActivity) target, source);
    }
}
