/*
 * Connects FpDetailActivity's view fields and click handling to its layout. The constructor looks
 * up each view by id in source through the Finder and assigns it to the matching target field. For
 * the preview button, help icon and right button it also keeps the view and installs a debouncing
 * listener that forwards to target.onClick. unbind undoes this by clearing the fields, removing
 * the three listeners and dropping the target, so the second call throws.
 */
package com.renmetra.fpcy.module.history.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

/**
 * The type parameter lets the same binder serve subclasses of the activity, since only the fields
 * declared on FpDetailActivity are touched.
 */
public class FpDetailActivityUnbinder<T extends FpDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept apart from the target's fields because unbind nulls those
   * fields before it removes the listeners and still needs the views.
   */
  private View showImgView;

  private View helpView;

  private View rightBtnView;

  /**
   * Each required lookup fails when the id is absent or the view has the wrong type. The quoted
   * description names the field, and the method where one applies, for that failure's message.
   */
  public FpDetailActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivWarnIcon = finder.findRequiredViewAsType(source, R.id.iv_warn_icon, "field 'ivWarnIcon'", ImageView.class);
    target.tvFpdm = finder.findRequiredViewAsType(source, R.id.tv_fpdm, "field 'tvFpdm'", TextView.class);
    target.tvFphm = finder.findRequiredViewAsType(source, R.id.tv_fphm, "field 'tvFphm'", TextView.class);
    target.tvFpdate = finder.findRequiredViewAsType(source, R.id.tv_fpdate, "field 'tvFpdate'", TextView.class);
    target.tvJym = finder.findRequiredViewAsType(source, R.id.tv_jym, "field 'tvJym'", TextView.class);
    target.tvJe = finder.findRequiredViewAsType(source, R.id.tv_je, "field 'tvJe'", TextView.class);
    target.tvSe = finder.findRequiredViewAsType(source, R.id.tv_se, "field 'tvSe'", TextView.class);
    target.tvJshj = finder.findRequiredViewAsType(source, R.id.tv_jshj, "field 'tvJshj'", TextView.class);
    target.tvBuyName = finder.findRequiredViewAsType(source, R.id.tv_buy_name, "field 'tvBuyName'", TextView.class);
    target.tvBuyNsrsbh = finder.findRequiredViewAsType(source, R.id.tv_buy_nsrsbh, "field 'tvBuyNsrsbh'", TextView.class);
    target.tvSalesName = finder.findRequiredViewAsType(source, R.id.tv_sales_name, "field 'tvSalesName'", TextView.class);
    target.tvSalesNsrsbh = finder.findRequiredViewAsType(source, R.id.tv_sales_nsrsbh, "field 'tvSalesNsrsbh'", TextView.class);
    target.ivStatusDetail = finder.findRequiredViewAsType(source, R.id.iv_status_detail, "field 'ivStatusDetail'", ImageView.class);
    // Lookup and cast are split for clickable views, so the same View reference can be stored for
    // listener removal as well as assigned to the typed field.
    view = finder.findRequiredView(source, R.id.tv_show_img, "field 'tvShowImgBtn' and method 'onClick'");
    target.tvShowImgBtn = finder.castView(view, R.id.tv_show_img, "field 'tvShowImgBtn'", TextView.class);
    showImgView = view;
    // ButterKnife's debouncing listener drops further clicks until it re-enables itself on the
    // next main-thread pass, so a double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, so the target's id switch decides the action.
        target.onClick(p0);
      }
    });
    target.ivFplx = finder.findRequiredViewAsType(source, R.id.iv_fplx, "field 'ivFplx'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = finder.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWarnDescription = finder.findRequiredViewAsType(source, R.id.tv_warn_description, "field 'tvWarnDescription'", TextView.class);
    target.tvWarnContent = finder.findRequiredViewAsType(source, R.id.tv_warn_content, "field 'tvWarnContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.rightBtn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFplxname = finder.findRequiredViewAsType(source, R.id.tv_fplxname, "field 'tvFplxname'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after clearing, fails loudly instead of silently touching a detached
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTextView = null;
    target.ivBack = null;
    target.ivWarnIcon = null;
    target.tvFpdm = null;
    target.tvFphm = null;
    target.tvFpdate = null;
    target.tvJym = null;
    target.tvJe = null;
    target.tvSe = null;
    target.tvJshj = null;
    target.tvBuyName = null;
    target.tvBuyNsrsbh = null;
    target.tvSalesName = null;
    target.tvSalesNsrsbh = null;
    target.ivStatusDetail = null;
    target.tvShowImgBtn = null;
    target.ivFplx = null;
    target.ivHelp = null;
    target.tvWarnDescription = null;
    target.tvWarnContent = null;
    target.rightBtn = null;
    target.tvFplxname = null;

    // The anonymous listeners capture the target, so the views would keep the activity reachable
    // if the listeners were left in place.
    showImgView.setOnClickListener(null);
    showImgView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;

    // Clearing the target marks this binder as spent for the guard above.
    this.target = null;
  }
}
