/*
 * Binds ShowImageActivity by creating a ShowImageActivityUnbinder, which performs the view lookups
 * in its constructor and is returned for later unbinding.
 */
package com.renmetra.fpcy.module.history.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowImageActivity_ViewBinder implements ViewBinder<ShowImageActivity> {
  @Override
  public Unbinder bind(Finder finder, ShowImageActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ShowImageActivity target, Object source) {
    return new ShowImageActivityUnbinder<>(target, finder, source);
  }
}
