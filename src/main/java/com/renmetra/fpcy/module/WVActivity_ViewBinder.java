/*
 * Binds WVActivity's views by creating a WVActivityUnbinder; the binding happens in its
 * constructor, and the unbinder is returned for later release.
 */
package com.renmetra.fpcy.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WVActivity_ViewBinder implements ViewBinder<WVActivity> {
  @Override
  public Unbinder bind(Finder finder, WVActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, WVActivity target, Object source) {
    return new WVActivityUnbinder<>(target, finder, source);
  }
}
