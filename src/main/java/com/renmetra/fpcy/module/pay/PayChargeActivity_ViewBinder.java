/*
 * Butter Knife entry point for PayChargeActivity: bind hands the Finder, the activity and the view
 * source to a new PayChargeActivityBinding, whose unbind later releases the views.
 */
package com.renmetra.fpcy.module.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayChargeActivity_ViewBinder implements ViewBinder<PayChargeActivity> {
  @Override
  public Unbinder bind(Finder finder, PayChargeActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  /** Creates a binding for Butter Knife. */
  public Unbinder createBinding(Finder finder,
      PayChargeActivity target, Object source) {
    return new PayChargeActivityBinding<>(target, finder, source);
  }
}
