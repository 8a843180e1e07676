/*
 * Connects ShowImageActivity's four view fields to its layout. The constructor looks each one up
 * by id and required type in source, with no click listeners involved. unbind clears the fields
 * and the target, and a second call throws.
 */
package com.renmetra.fpcy.module.history.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.widget.photoview.PhotoView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ShowImageActivityUnbinder<T extends ShowImageActivity> implements Unbinder {
  protected T target;

  public ShowImageActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivShowImg = finder.findRequiredViewAsType(source, R.id.iv_show_img, "field 'ivShowImg'", PhotoView.class);
    target.ivDefault = finder.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    // The progress wheel's id comes from the core library's resource class rather than the app's
    // own, so the activity's layout must include that library's view.
    target.progressWheel = finder.findRequiredViewAsType(source, com.frame.core.base.R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard stops a second unbind from running against an already detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivShowImg = null;
    target.ivDefault = null;
    target.titleTextView = null;
    target.progressWheel = null;

    this.target = null;
  }
}
