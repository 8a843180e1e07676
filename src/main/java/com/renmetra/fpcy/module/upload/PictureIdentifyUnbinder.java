/*
 * Binds PictureIdentifyActivity's views and identify click, and clears them again. The constructor
 * fills the activity's four view fields from the layout and routes the identify button through a
 * debouncing listener to target.onClick. unbind nulls those fields, detaches the listener and
 * drops the target, so a second unbind throws.
 */
package com.renmetra.fpcy.module.upload;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;

public class PictureIdentifyUnbinder<T extends PictureIdentifyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View identifyButton;

  public PictureIdentifyUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivIdentifyPic = finder.findRequiredViewAsType(source, R.id.iv_identify_pic, "field 'ivIdentifyPic'", ImageView.class);
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.rightImg = finder.findRequiredViewAsType(source, R.id.iv_google_view, "field 'rightImg'", ImageView.class);
    target.llPicContainer = finder.findRequiredViewAsType(source, R.id.ll_pic_container, "field 'llPicContainer'", LinearLayout.class);
    identifyButton = finder.findRequiredView(source, R.id.btn_identify, "method 'onClick'");
    // Debouncing drops rapid repeat taps, which would otherwise start several compress-and-upload
    // runs.
    identifyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIdentifyPic = null;
    target.titleTextView = null;
    target.rightImg = null;
    target.llPicContainer = null;

    identifyButton.setOnClickListener(null);
    identifyButton = null;

    this.target = null;
  }
}
