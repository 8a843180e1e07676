/*
 * Binding entry point for LoginTestActivity; it delegates view lookup to LoginTestActivityUnbinder
 * and returns it for later release.
 */
package com.renmetra.fpcy.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginTestActivity_ViewBinder implements ViewBinder<LoginTestActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginTestActivity target, Object source) {
    return new LoginTestActivityUnbinder<>(target, finder, source);
  }
}
