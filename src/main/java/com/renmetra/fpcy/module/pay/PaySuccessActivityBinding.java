/*
 * Connects PaySuccessActivity's six text view fields and its btn_pay button to the inflated
 * layout, and releases them again. Each field is assigned from a required lookup by id through the
 * Finder. Clicks on btn_pay reach payClick through a DebouncingOnClickListener. unbind clears the
 * fields and the listener and then sets target to null, so it works only once.
 */
package com.renmetra.fpcy.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class PaySuccessActivityBinding<T extends PaySuccessActivity> implements Unbinder {
  protected T target;

  private View payButton;

  public PaySuccessActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvMny1 = finder.findRequiredViewAsType(source, R.id.tv_mny_1, "field 'tvMny1'", TextView.class);
    target.tvPayPhone = finder.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'tvPayPhone'", TextView.class);
    target.tvPayMny = finder.findRequiredViewAsType(source, R.id.tv_pay_mny, "field 'tvPayMny'", TextView.class);
    target.tvPayNum = finder.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", TextView.class);
    target.tvPayTs = finder.findRequiredViewAsType(source, R.id.tv_pay_ts, "field 'tvPayTs'", TextView.class);
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'payClick'");
    payButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws IllegalStateException, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMny1 = null;
    target.tvPayPhone = null;
    target.tvPayMny = null;
    target.tvPayNum = null;
    target.tvPayTs = null;
    target.titleTextView = null;

    // Clearing the listener stops the button from holding target through the anonymous class.
    payButton.setOnClickListener(null);
    payButton = null;

    this.target = null;
  }
}
