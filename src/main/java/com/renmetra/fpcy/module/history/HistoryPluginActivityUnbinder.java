/*
 * ButterKnife binding for HistoryPluginActivity. It assigns the title view on construction and
 * clears it on unbind, and a second unbind throws.
 */
package com.renmetra.fpcy.module.history;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class HistoryPluginActivityUnbinder<T extends HistoryPluginActivity> implements Unbinder {
  protected T target;

  public HistoryPluginActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;

    this.target = null;
  }
}
