/*
 * Entry point ButterKnife calls to bind HistoryPluginActivity; all work is done by the returned
 * HistoryPluginActivityUnbinder.
 */
package com.renmetra.fpcy.module.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryPluginActivity_ViewBinder implements ViewBinder<HistoryPluginActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryPluginActivity target, Object source) {
    return new HistoryPluginActivityUnbinder<>(target, finder, source);
  }
}
