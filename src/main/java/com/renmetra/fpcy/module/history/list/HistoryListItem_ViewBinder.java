/*
 * Binds a HistoryListItem by constructing a HistoryListItemUnbinder, which performs the view
 * lookups; the returned Unbinder later clears them.
 */
package com.renmetra.fpcy.module.history.list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryListItem_ViewBinder implements ViewBinder<HistoryListItem> {
  @Override
  public Unbinder bind(Finder finder, HistoryListItem target, Object source) {
    return bindItem(finder, target, source);
  }

  public Unbinder bindItem(Finder finder, HistoryListItem target, Object source) {
    return new HistoryListItemUnbinder<>(target, finder, source);
  }
}
