/*
 * Binding entry point for LoginActivity; it delegates view lookup to LoginActivityUnbinder and
 * returns it for later release.
 */
package com.renmetra.fpcy.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return new LoginActivityUnbinder<>(target, finder, source);
  }
}
