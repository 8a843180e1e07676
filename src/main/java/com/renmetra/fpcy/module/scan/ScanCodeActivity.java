/*
 * Runs a camera screen that scans invoice QR codes. The base scan activity calls onScanReady to
 * wire up the views, then hands each decoded code to onDecodeResult, which either sends a
 * QuickMarkRequest or shows an invalid-code dialog. A 30-second handler timeout shows the failure
 * panel if no code is decoded in time; it is restarted on resume and after each retry or dialog
 * button. The public methods openDetailPage, showScanFailed, showStatusMessage and
 * showNoCountDialog let other code show results on this screen. Leaving by back press or the title
 * back action cancels the timeout, and posts an event if a detail page was opened.
 */
package com.renmetra.fpcy.module.scan;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.detail.FpDetailActivity;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.module.scan.model.ScanPJModel;
import com.renmetra.fpcy.module.scan.request.QuickMarkRequest;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.PluginConfig;
import com.renmetra.fpcy.widget.statuslayout.StatusLayout;
import com.cylaria.scanqrlib.ScanBaseActivity;
import com.cylaria.scanqrlib.view.DzfScanView;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.view.ProgressView;
import com.frame.core.base.utils.AnalyticsUtils;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.LoadingView;
import com.frame.core.base.views.dialog.IosAlertDialog;
import com.google.zxing.Result;

/**
 * 发票扫码识别界面
 */
public class ScanCodeActivity extends ScanBaseActivity implements LoadingView {

    @BindView(R.id.dzfScanView)
    DzfScanView dzfScanView;

    @BindView(2131296913)
    TextView titleTextView;
    @BindView(R.id.container_ll_scan_failed)
    LinearLayout containerScanFailed;
    @BindView(R.id.btn_reScan)
    TextView btnReScan;
    @BindView(R.id.iv_flash_light)
    CheckBox ivFlashLight;
    @BindView(R.id.tv_scan_fail_description)
    TextView tvScanFailDescription;
    @BindView(2131296787)
    ImageView rightImg;


    private ProgressView progressView;
    /**
     * Set true only in openDetailPage and never reset; cancelTimeout reads it to decide whether to
     * post the leave event.
     */
    private boolean hasScanResult;
    private ScanPJModel pjModel; // 发票扫码后的详情


    /**
     * Message code for the timeout; the handler acts on no other code.
     */
    private static final int MSG_SCAN_TIMEOUT = 200;
    /**
     * 30_000 ms, so the failure panel appears 30 seconds after the last restartTimeout call.
     */
    private static final int SCAN_TIMEOUT_MS = 30_000;
    // 长时间未识别成功时显示扫码失败
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN_TIMEOUT) {
                // The handler is created while the activity is being constructed, on the main
                // thread, so this already runs there and runOnUiThread runs the runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showScanFailed(getString(R.string.tips_scan_code_failed));
                    }
                });
            }
        }
    };


    private StatusLayout statusLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_new;
    }


    @Override
    public void onScanReady() {
        // Fills every @BindView field through the generated binder below, so no view field may be
        // used before this call.
        ButterKnife.bind(this);
        initStatusBar(R.color.status_bar_color);
        titleTextView.setText("扫码识别");

        // statusLayout stays null until this line runs, and showStatusMessage depends on it.
        statusLayout = StatusLayout.of(containerScanFailed).setStatusImage(R.drawable.default_plugin_permission);

        // Hands the launching intent to the PluginConfig singleton before any scan result is
        // handled.
        PluginConfig.getInstance().loadFromIntent(getIntent());

        btnReScan.setOnClickListener(v -> {         //重新扫描
            containerScanFailed.setVisibility(View.GONE); // 点击后先默认隐藏container，如果扫码失败会重新显示
            // Waits 1000 ms before the preview restarts; the timeout is restarted next, so the
            // 30-second window counts from the click.
            restartPreviewDelayed(1000L);
            restartTimeout();
        });

        // The torch simply follows the checkbox state.
        ivFlashLight.setOnCheckedChangeListener((buttonView, isChecked) -> setTorch(isChecked)); //是否打开闪光灯

        rightImg.setImageResource(R.drawable.tips_upload);
        rightImg.setOnClickListener(v -> {
            ToastUtils.getInstance().show("支持增值税电子发票、普通发票、专用发票");
        });
    }

    // 重新开始扫描超时计时
    private void restartTimeout() {
        // The handler is null after onDestroy, so later calls do nothing.
        if (timeoutHandler != null) {
            // Clearing first keeps at most one timeout pending; otherwise onResume followed by a
            // retry would queue two, and the earlier one would fire too soon.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_TIMEOUT_MS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the detail, login or pay screen starts a fresh 30-second window.
        restartTimeout();
    }

    @Override
    public DzfScanView getScanView() {
        return dzfScanView;
    }

    @Override
    public void onDecodeResult(Result result, Bitmap barcodeBitmap) {
        String barCode = result.getText();
        if (barCode != null) {
            if (timeoutHandler != null) {
                // Any decoded text stops the timer, valid or not; the dialog buttons restart it
                // for invalid codes.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            barCode = barCode.trim();
            // split drops trailing empty strings, so "01,04,,,,,," yields only 2 parts and is
            // rejected, while "01,04,a,b,c,d,e" yields 7 and passes.
            String[] parts = barCode.split(",");
            // parts[0] 须为 01，parts[1] 须为下列代码之一
            // 必须字段 长度+校验
            if (parts.length > 6 && "01".equals(parts[0]) && matchesAny(parts[1]
                    , "01", "02", "03", "04", "10", "51")) {
                // The trimmed text, not the raw decode, is sent, with this activity passed in as
                // well.
                RequestHelper.send(new QuickMarkRequest(this, barCode));

            } else {
                showInvalidCodeDialog(barCode);
            }
        }
    }

    // 二维码不符合发票格式时提示
    private void showInvalidCodeDialog(String barCode) {
        // Not cancelable, so the dialog stays until a button is pressed; both buttons restart the
        // preview at once and restart the timeout.
        new IosAlertDialog(this).builder()
                .setTitle("二维码非法")
                .setMsg(barCode)
                .setCancelable(false)
                .setPositiveButton("复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", barCode);
                        // When no clipboard service is returned, the copy step is skipped.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        ToastUtils.getInstance().show("已成功复制到剪切板");
                        restartPreviewDelayed(0L);
                        restartTimeout();
                    }
                })
                .setNegativeButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartPreviewDelayed(0L);
                        restartTimeout();
                    }
                })
                .show();
    }

    // 判断该字符串是否与数组任意以一项相同
    private boolean matchesAny(String str, String... patterns) {
        // This is a case-sensitive linear search; with no patterns it returns false.
        for (String pattern : patterns) {
            if (str.equals(pattern)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initCameraPreview() {
        // The only setup at this hook is the call to setProductFormats.
        setProductFormats();
    }

    private void showLinkWarningDialog(String url) {
        // Confirm opens the URL with ACTION_VIEW and does not restart scanning; only cancel
        // restarts the preview and timeout.
        new IosAlertDialog(this).builder()
                .setTitle("温馨提示")
                .setMsg("该链接可能存在风险，是否打开此链接? " + url)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartPreviewDelayed(0L);
                        restartTimeout();
                    }
                }).show();
    }

    public static void start(Context context) {
        // The intent carries no extras, so loadFromIntent in onScanReady gets a bare intent.
        Intent intent = new Intent(context, ScanCodeActivity.class);
        context.startActivity(intent);
    }

    // 扫描成功，跳转详情界面
    public void openDetailPage(ScanPJModel pjModel) {
        // A null model is ignored: nothing opens and the pending timeout keeps running.
        if (pjModel != null) {
            this.pjModel = pjModel;
            // Passes the model's pk_zzstiket and invstate to the detail screen.
            FpDetailActivity.start(this, this.pjModel.getPk_zzstiket(),
                    this.pjModel.getInvstate());

            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
            hasScanResult = true;
        }
    }

    // 显示扫描是失败界面
    public void showScanFailed(String displayText) {
        // Clears any pending timeout so the panel is not re-shown by a later message; the panel
        // stays visible until the rescan button hides it.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        containerScanFailed.setVisibility(View.VISIBLE);
        tvScanFailDescription.setText(displayText);
    }

    /**
     * 显示内容
     */
    public void showStatusMessage(String content) {
        // Requires onScanReady to have run first, since statusLayout is set there.
        statusLayout.setStatusText(content);
        statusLayout.showStatus();
    }


    /**
     * 次数不足时提示购买
     */
    public void showNoCountDialog(String message) {


        // The dialog text comes from string resources; both buttons close it and run the handlers
        // below.
        new IosAlertDialog(this).builder()
                .setCancelable(false)
                .setTitle(getString(R.string.tips))
                .setMsg(getString(R.string.no_cy_count_tips))
                .setPositiveButton("购买", view -> onBuyClick(view))
                .setNegativeButton("关闭", view -> onCloseClick(view))
                .show();
    }

    /**
     * 未登录时跳转到登录界面，否则跳转到充值界面
     */
    private void onBuyClick(View view) {
        AnalyticsUtils.onEvent(this, "no_count_to_pay");
        // TextUtils.isEmpty is true for both the null default and an empty stored value, and
        // either case leads to login.
        String pk_userregister = PreferenceHelper.getString("pk_userregister", null);
        if (TextUtils.isEmpty(pk_userregister)) {
            LoginActivity.start(this);
        } else {
            PayChargeActivity.start(this);
        }


    }

    private void onCloseClick(View view) {
        // 关闭，继续扫描
        restartPreviewDelayed(0L);
        restartTimeout();
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before the superclass finishes the screen, so the event is posted while the
        // activity is still alive.
        cancelTimeout();
        super.onBackPressed();
    }

    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Posted only if openDetailPage ran with a non-null model at some point.
        if (hasScanResult) {
            // 扫描上传成功
            EventBusUtils.post(new Event(1001));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout is dropped; later restartTimeout and cancelTimeout calls see null and
        // do nothing.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler = null;
        // Dismisses a showing progress dialog; nulling the field makes a later showLoading build a
        // new one.
        hideLoading();
        progressView = null;
    }

    @Override
    public void back(View view) {
        // Same cleanup as a back press, for the title bar's back action.
        cancelTimeout();
        super.back(view);
    }

    @Override
    public void showLoading(String str) {
        // The first call creates the view with str; later calls reuse it and only call show(), so
        // their text is not applied.
        if (progressView == null) {
            progressView = ProgressView.showProgress(ScanCodeActivity.this, str);
        } else {
            progressView.show();
        }
    }

    @Override
    public void hideLoading() {
        // Only a view that is currently showing is dismissed.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
