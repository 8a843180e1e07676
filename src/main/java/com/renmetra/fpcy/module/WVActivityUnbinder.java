/*
 * Sets WVActivity's title text and WebView fields from their required views when it is
 * constructed. unbind() sets both fields and its own target to null, so a second unbind throws an
 * IllegalStateException instead of touching the activity again.
 */
package com.renmetra.fpcy.module;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class WVActivityUnbinder<T extends WVActivity> implements Unbinder {
  protected T target;

  public WVActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is cleared on the first unbind, so reaching this branch means unbind has already
    // run once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.titleTextView = null;
    target.webview = null;

    this.target = null;
  }
}
