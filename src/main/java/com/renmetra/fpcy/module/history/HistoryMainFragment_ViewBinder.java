/*
 * Entry point ButterKnife calls to bind HistoryMainFragment; all work is done by the returned
 * HistoryMainFragmentUnbinder.
 */
package com.renmetra.fpcy.module.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryMainFragment_ViewBinder implements ViewBinder<HistoryMainFragment> {
  @Override
  public Unbinder bind(Finder finder, HistoryMainFragment target, Object source) {
    return new HistoryMainFragmentUnbinder<>(target, finder, source);
  }
}
