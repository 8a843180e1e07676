/*
 * bind casts target to IdeaRebackActivity, throwing ClassCastException for any other type. It
 * returns the Unbinder that createBinder gets from a new IdeaRebackActivityBinder.
 */
package com.renmetra.fpcy.module.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdeaRebackActivity_ViewBinder implements ViewBinder {
    public Unbinder createBinder(Finder finder, IdeaRebackActivity target, Object source) {
        return new IdeaRebackActivityBinder<>(target, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinder(finder, (IdeaRebackActivity) target, source);
    }
}
