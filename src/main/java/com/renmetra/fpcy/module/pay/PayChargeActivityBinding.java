/*
 * Connects PayChargeActivity's view fields and pay button to the inflated layout, and undoes that
 * link. The constructor looks up each required view by id through the Finder and assigns it to the
 * activity's package-private fields. It then routes clicks on btn_pay to onClick through a
 * DebouncingOnClickListener. unbind clears those fields and the click listener, and it may be
 * called only once.
 */
package com.renmetra.fpcy.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class PayChargeActivityBinding<T extends PayChargeActivity> implements Unbinder {
  protected T target;

  private View payButton;

  public PayChargeActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.tvAccountPhone = finder.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'tvAccountPhone'", TextView.class);
    target.rgPayMethodContainer = finder.findRequiredViewAsType(source, R.id.ll_pay_method_container, "field 'rgPayMethodContainer'", RadioGroup.class);
    target.llPayProductContainer = finder.findRequiredViewAsType(source, R.id.ll_pay_product_container, "field 'llPayProductContainer'", LinearLayout.class);
    target.llStateLayout = finder.findRequiredViewAsType(source, R.id.ll_state_layout, "field 'llStateLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    payButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.tvAccountPhone = null;
    target.rgPayMethodContainer = null;
    target.llPayProductContainer = null;
    target.llStateLayout = null;

    // Removing the listener drops the button's hold on target through the anonymous class.
    payButton.setOnClickListener(null);
    payButton = null;

    this.target = null;
  }
}
