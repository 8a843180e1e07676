/*
 * Shows one image full screen with zoom. start writes the path into the intent, and initData reads
 * it, prefixes it with a fixed host and loads it with Glide into a PhotoView. The progress wheel
 * is hidden on both success and failure, while the default placeholder is hidden only on success.
 * A failure also shows a toast.
 */
package com.renmetra.fpcy.module.history.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.widget.photoview.PhotoView;
import com.frame.core.base.utils.ToastUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ShowImageActivity extends BaseActivity {
	/**
	 * The same key is used by start to write the path and by initData to read it.
	 */
	private static final String EXTRA_IMAGE_PATH = "extra_image_path";

	@BindView(R.id.iv_show_img)
    PhotoView ivShowImg;

	@BindView(R.id.iv_default)
    ImageView ivDefault;

	@BindView(R.id.titleTextView)
    TextView titleTextView;

	@BindView(com.frame.core.base.R.id.progress_wheel)
    ProgressWheel progressWheel;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_image;
	}

	@Override
	protected void initData() {
		titleTextView.setText("图片预览");
		Intent intent = getIntent();
		// Without an intent nothing is requested, so the progress wheel keeps spinning and the
		// placeholder stays.
		if (intent != null) {
			// The path is appended directly after the host, so it must carry its own leading
			// separator; a missing extra is appended as the text "null".
			String extra = intent.getStringExtra(EXTRA_IMAGE_PATH);
			// The maximum zoom is set before loading so the limit applies as soon as the image is
			// displayed.
			ivShowImg.setMaximumScale(100);

			Glide.with(this)
					.load("http://images.example" + extra)
					.dontAnimate()
					.fitCenter()
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							progressWheel.setVisibility(View.GONE);
							ToastUtils.getInstance()
									.show("图片加载失败");
							// Returning false lets Glide go on with its own failure handling on
							// the target instead of treating the error as handled here.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							progressWheel.setVisibility(View.GONE);
							// The placeholder is removed only here, so after a failure it stays
							// visible under the toast.
							ivDefault.setVisibility(View.GONE);
							// Returning false lets Glide place the loaded drawable into the
							// PhotoView itself.
							return false;
						}
					})
					.into(ivShowImg);
		}
	}

	public static void start(Context context, String imagePath) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
		context.startActivity(intent);
	}
}
