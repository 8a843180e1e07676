/*
 * Binds FpDetailActivity by creating an FpDetailActivityUnbinder, whose constructor does all
 * lookups and listener setup; the returned Unbinder is the only handle for undoing them.
 */
package com.renmetra.fpcy.module.history.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FpDetailActivity_ViewBinder implements ViewBinder<FpDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FpDetailActivity target, Object source) {
    // Delegates so that creating the unbinder is kept in its own public method and bind only hands
    // back the result.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, FpDetailActivity target, Object source) {
    return new FpDetailActivityUnbinder<>(target, finder, source);
  }
}
