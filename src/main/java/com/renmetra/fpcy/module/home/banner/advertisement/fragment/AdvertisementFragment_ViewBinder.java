/*
 * Binding entry point for AdvertisementFragment; it delegates lookup of the WebView to
 * AdvertisementFragmentUnbinder and returns it for later release.
 */
package com.renmetra.fpcy.module.home.banner.advertisement.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdvertisementFragment_ViewBinder implements ViewBinder<AdvertisementFragment> {
  @Override
  public Unbinder bind(Finder finder, AdvertisementFragment target, Object source) {
    return new AdvertisementFragmentUnbinder<>(target, finder, source);
  }
}
