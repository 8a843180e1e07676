/*
 * ButterKnife binding for HistoryMainFragment. The constructor stores three views in the
 * fragment's fields and gives both title actions a debounced listener that calls the fragment's
 * shared onClick. unbind clears those fields and listeners and drops the target, so a second
 * unbind throws.
 */
package com.renmetra.fpcy.module.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class HistoryMainFragmentUnbinder<T extends HistoryMainFragment> implements Unbinder {
  protected T target;

  private View titleLeftView;

  private View titleRightView;

  public HistoryMainFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.tvSucnum = finder.findRequiredViewAsType(source, R.id.tv_sucnum, "field 'tvSucnum'", TextView.class);
    target.llCountContainer = finder.findRequiredViewAsType(source, R.id.ll_count_container, "field 'llCountContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.titleTextLeft, "method 'onClick'");
    titleLeftView = view;
    // DebouncingOnClickListener ignores rapid repeat taps; both title views pass the view to
    // onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.titleTextRight, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so this check stops a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.tvSucnum = null;
    target.llCountContainer = null;

    // Removing the listeners stops the title views from holding the fragment after unbind.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
