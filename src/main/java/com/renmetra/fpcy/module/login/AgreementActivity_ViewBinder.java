/*
 * Binding entry point for AgreementActivity; it delegates view lookup to AgreementActivityUnbinder
 * and returns it for later release.
 */
package com.renmetra.fpcy.module.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AgreementActivity_ViewBinder implements ViewBinder<AgreementActivity> {
  @Override
  public Unbinder bind(Finder finder, AgreementActivity target, Object source) {
    return new AgreementActivityUnbinder<>(target, finder, source);
  }
}
