/*
 * ButterKnife entry point for ScanCodeActivity: bind returns a new ScanCodeActivityUnbinder, whose
 * constructor looks up the views, and the caller keeps it for a later unbind.
 */
package com.renmetra.fpcy.module.scan;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScanCodeActivity_ViewBinder implements ViewBinder<ScanCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, ScanCodeActivity target, Object source) {
    return new ScanCodeActivityUnbinder<>(target, finder, source);
  }
}
