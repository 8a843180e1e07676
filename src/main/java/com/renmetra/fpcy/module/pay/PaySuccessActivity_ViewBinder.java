/*
 * Butter Knife entry point for PaySuccessActivity: bind passes the Finder, the activity and the
 * view source to a new PaySuccessActivityBinding and returns it as the Unbinder.
 */
package com.renmetra.fpcy.module.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaySuccessActivity_ViewBinder implements ViewBinder<PaySuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, PaySuccessActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  /** Creates a binding for Butter Knife. */
  public Unbinder createBinding(Finder finder,
      PaySuccessActivity target, Object source) {
    return new PaySuccessActivityBinding<>(target, finder, source);
  }
}
