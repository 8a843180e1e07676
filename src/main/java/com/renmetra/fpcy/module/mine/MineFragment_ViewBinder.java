/*
 * Turns an untyped bind request into a MineFragmentBinder. The bind method casts target to
 * MineFragment, so passing any other object throws ClassCastException.
 */
package com.renmetra.fpcy.module.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createBinder(finder, (MineFragment) target, source);
    }

    public Unbinder createBinder(Finder finder, MineFragment target, Object source) {
        return new MineFragmentBinder<>(target, finder, source);
    }
}
