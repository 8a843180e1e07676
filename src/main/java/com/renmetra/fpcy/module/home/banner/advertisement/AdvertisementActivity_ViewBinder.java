/*
 * Binding entry point for AdvertisementActivity; it hands all view lookup to
 * AdvertisementActivityUnbinder and returns it so the bindings can be released later.
 */
package com.renmetra.fpcy.module.home.banner.advertisement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdvertisementActivity_ViewBinder implements ViewBinder<AdvertisementActivity> {
  @Override
  public Unbinder bind(Finder finder, AdvertisementActivity target, Object source) {
    return new AdvertisementActivityUnbinder<>(target, finder, source);
  }
}
