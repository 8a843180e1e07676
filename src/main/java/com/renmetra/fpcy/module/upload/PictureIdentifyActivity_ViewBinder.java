/*
 * Hands binding of PictureIdentifyActivity to PictureIdentifyUnbinder, whose constructor does
 * every view lookup and click hookup when bind is called.
 */
package com.renmetra.fpcy.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureIdentifyActivity_ViewBinder implements ViewBinder<PictureIdentifyActivity> {
  @Override
  public Unbinder bind(Finder finder, PictureIdentifyActivity target, Object source) {
    return new PictureIdentifyUnbinder<>(target, finder, source);
  }
}
