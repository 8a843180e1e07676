/*
 * Sets MainActivity's mainTabs from the required view at construction, and on unbind sets it to
 * null along with its own target reference. A second unbind then throws, because the target is
 * already gone.
 */
package com.renmetra.fpcy.module;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mainTabs = finder.findRequiredViewAsType(source, R.id.main_tabs, "field 'mainTabs'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mainTabs = null;

    this.target = null;
  }
}
