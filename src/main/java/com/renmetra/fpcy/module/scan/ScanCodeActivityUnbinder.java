/*
 * Binds and clears the scan activity's view fields for ButterKnife. The constructor looks up each
 * view by resource id in the given source and stores it on the target, and unbind sets the same
 * seven fields back to null. Each lookup is passed the field name, which is used in the error when
 * the view is missing or has the wrong type.
 */
package com.renmetra.fpcy.module.scan;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;
import com.cylaria.scanqrlib.view.DzfScanView;

public class ScanCodeActivityUnbinder<T extends ScanCodeActivity> implements Unbinder {
  protected T target;

  public ScanCodeActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // All seven lookups run in the constructor, so binding finishes as soon as this object exists.
    target.dzfScanView = finder.findRequiredViewAsType(source, R.id.dzfScanView, "field 'dzfScanView'", DzfScanView.class);
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.c_title_left_textview, "field 'titleTextView'", TextView.class);
    target.containerScanFailed = finder.findRequiredViewAsType(source, R.id.container_ll_scan_failed, "field 'containerScanFailed'", LinearLayout.class);
    target.btnReScan = finder.findRequiredViewAsType(source, R.id.btn_reScan, "field 'btnReScan'", TextView.class);
    target.ivFlashLight = finder.findRequiredViewAsType(source, R.id.iv_flash_light, "field 'ivFlashLight'", CheckBox.class);
    target.tvScanFailDescription = finder.findRequiredViewAsType(source, R.id.tv_scan_fail_description, "field 'tvScanFailDescription'", TextView.class);
    target.rightImg = finder.findRequiredViewAsType(source, R.id.c_title_right_img, "field 'rightImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dzfScanView = null;
    target.titleTextView = null;
    target.containerScanFailed = null;
    target.btnReScan = null;
    target.ivFlashLight = null;
    target.tvScanFailDescription = null;
    target.rightImg = null;

    this.target = null;
  }
}
