/*
 * Looks up the eight views of a history row by id, stores them in HistoryListItem's
 * package-private fields, and clears them again on unbind. Each lookup uses
 * findRequiredViewAsType, so every view is required to exist with the given type, and the quoted
 * field name labels it in lookup errors.
 */
package com.renmetra.fpcy.module.history.list;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class HistoryListItemUnbinder<T extends HistoryListItem> implements Unbinder {
  /**
   * The bound row, which becomes null after unbind and marks the bindings as cleared.
   */
  protected T item;

  public HistoryListItemUnbinder(T target, Finder finder, Object source) {
    this.item = target;

    target.itemIvPicType = finder.findRequiredViewAsType(source, R.id.item_iv_pic_type, "field 'itemIvPicType'", ImageView.class);
    target.itemTvFpCodeValue = finder.findRequiredViewAsType(source, R.id.item_tv_fp_code_value, "field 'itemTvFpCodeValue'", TextView.class);
    target.itemTvFpNumberValue = finder.findRequiredViewAsType(source, R.id.item_tv_fp_number_value, "field 'itemTvFpNumberValue'", TextView.class);
    target.itemTvKpDateValue = finder.findRequiredViewAsType(source, R.id.item_tv_kp_date_value, "field 'itemTvKpDateValue'", TextView.class);
    target.itemTvKpMoneyValue = finder.findRequiredViewAsType(source, R.id.item_tv_kp_money_value, "field 'itemTvKpMoneyValue'", TextView.class);
    target.itemTvInfoDate = finder.findRequiredViewAsType(source, R.id.item_tv_info_date, "field 'itemTvInfoDate'", TextView.class);
    target.btnIdentify = finder.findRequiredViewAsType(source, R.id.btn_identify, "field 'btnIdentify'", TextView.class);
    target.itemIvStatus = finder.findRequiredViewAsType(source, R.id.item_iv_status, "field 'itemIvStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.item;
    // A second unbind call throws IllegalStateException, since item is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemIvPicType = null;
    target.itemTvFpCodeValue = null;
    target.itemTvFpNumberValue = null;
    target.itemTvKpDateValue = null;
    target.itemTvKpMoneyValue = null;
    target.itemTvInfoDate = null;
    target.btnIdentify = null;
    target.itemIvStatus = null;

    // Clearing the reference makes any later unbind call fail the check above.
    this.item = null;
  }
}
