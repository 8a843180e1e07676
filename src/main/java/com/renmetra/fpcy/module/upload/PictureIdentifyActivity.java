/*
 * Shows a picture chosen elsewhere, compresses it on a worker thread when the identify button is
 * tapped, and uploads the compressed file through ImageRecognitionRequest. The image path arrives
 * as an intent extra that start writes and initData reads, along with plugin settings. Compression
 * runs through ThreadPool, then hands back to the UI thread, which dismisses the progress view and
 * either sends the request or shows a message. The request calls back into onIdentifySuccess,
 * showError or showNoCountDialog; the dialog's purchase button goes to login when no session is
 * stored.
 */
package com.renmetra.fpcy.module.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.module.upload.model.PictureIdentifyData;
import com.renmetra.fpcy.module.upload.request.ImageRecognitionRequest;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.renmetra.fpcy.preprocess.util.BitmapDecoder;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.PluginConfig;
import com.renmetra.fpcy.widget.statuslayout.StatusLayout;
import com.frame.core.base.event.Event;
import com.frame.core.base.http.view.ProgressView;
import com.frame.core.base.thread.ThreadPool;
import com.frame.core.base.utils.AnalyticsUtils;
import com.frame.core.base.utils.ImageLoader;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.dialog.IosAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class PictureIdentifyActivity extends BaseActivity {

    @BindView(R.id.iv_identify_pic)
    ImageView ivIdentifyPic;
    @BindView(R.id.tv_title)
    TextView titleTextView;
    @BindView(R.id.iv_google_view)
    ImageView rightImg;
    @BindView(R.id.ll_pic_container)
    LinearLayout llPicContainer;

    /**
     * Set in initData from the intent extra and read later on the worker thread during
     * compression; a missing extra leaves it null and it is passed on as is.
     */
    private String imagePath;
    /**
     * Created on the first tap and reused afterwards; a tap while it is still showing leaves it as
     * is.
     */
    private ProgressView progressView;
    /**
     * Wraps llPicContainer so that showError can swap the picture area for an error image and
     * text.
     */
    private StatusLayout statusLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_identify;
    }

    @Override
    protected void initData() {
        titleTextView.setText("图片识别");
        statusLayout = StatusLayout.of(llPicContainer)
                .setErrorImage(R.drawable.default_plugin_permission);

        Intent intent = getIntent();
        // Plugin settings come from the same intent and are loaded before anything else here uses
        // them; CommonRequestParams later reads the app key and uid from PluginConfig when
        // building request parameters.
        PluginConfig.getInstance().loadFromIntent(intent);
        // This key must match the one start writes.
        imagePath = intent.getStringExtra("FPCY_PLUGIN_HELPER_IMAGEPATH");
        ImageLoader.getInstance().load(imagePath, ivIdentifyPic);

        rightImg.setImageResource(R.drawable.tips_upload);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ToastUtils.getInstance().show("支持增值税电子发票、普通发票、专用发票、机动车销售统一发票、卷式发票");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Puts the image path under the key initData reads; launching without that extra leaves
     * imagePath null.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, PictureIdentifyActivity.class);
        intent.putExtra("FPCY_PLUGIN_HELPER_IMAGEPATH", imagePath);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_identify)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(view.getId() == R.id.btn_identify) {
            // compress image
            if (progressView == null) {
                progressView = ProgressView.showProgress(this, "压缩中...");
            } else if (!progressView.isShowing()) {
                progressView.show();
            }

            // Compression runs off the main thread, and the progress view shown just before stays
            // up until the UI-thread callback dismisses it.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final File compressedFile = BitmapDecoder.compress(imagePath);
                    // Views and the request are handled on the UI thread, so the result is posted
                    // back here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // dismiss compress
                            progressView.dismiss();
                            // upload request
                            if(compressedFile != null && compressedFile.length() > 0) {
                                // A null or empty file counts as an unusable picture; only a file
                                // with content is uploaded, and the request shows its own upload
                                // progress.
                                RequestHelper.send(new ImageRecognitionRequest(PictureIdentifyActivity.this, compressedFile));
                            } else showMessage("选择的图片存在问题，无法识别");
                        }
                    });
                }
            });
        }
        // Analytics tracking runs for every click passed here, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only a non-null result posts event 1001 and closes the screen. A null result keeps it
     * open.
     */
    public void onIdentifySuccess(PictureIdentifyData data) {
        if(data != null) {
            postEvent(new Event(1001));
            finish();
        }
    }

    /**
     * Replaces the picture area with the error state; ImageRecognitionRequest calls this on code
     * 543.
     */
    public void showError(String msg) {
        statusLayout.setErrorText(msg);
        statusLayout.showError();
    }

    /**
     * 付费提示框
     */
    public void showNoCountDialog(String errorMsg) {
        // Not cancelable, so the dialog closes only through its two buttons; its message comes
        // from string resources rather than from the server text.
        new IosAlertDialog(this).builder().setCancelable(false)
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.no_cy_count_tips))
                .setPositiveButton("购买", this::onPayClick)
                .setNegativeButton("关闭", PictureIdentifyActivity::onCancelClick).show();
    }

    @SensorsDataInstrumented
    private void onPayClick(View v) {
        AnalyticsUtils.onEvent(this, "no_count_to_pay");
        // Uses the same preference key that CommonRequestParams sends as pk_reguser; null or empty
        // is treated as not logged in.
        String session = PreferenceHelper.getString("pk_userregister", null);
        // 没有登录状态，跳登录
        if(TextUtils.isEmpty(session)) {
            LoginActivity.start(this);
        } else {
            // 去购买页
            PayChargeActivity.start(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onCancelClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
