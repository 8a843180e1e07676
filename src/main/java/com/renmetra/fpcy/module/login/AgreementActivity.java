/*
 * Shows the agreement text. initData sets a fixed title and loads an HTML file bundled with the
 * app into a JavaScript-enabled WebView. It also passes the same address to the analytics helper.
 */
package com.renmetra.fpcy.module.login;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AgreementActivity extends BaseActivity {
    @BindView(R.id.pro_wb)
    WebView wView;
    @BindView(R.id.title_tv)
    TextView titleTextView;

    @Override
    protected void initData() {
        titleTextView.setText("发票查验安全协议");
        wView.getSettings().setJavaScriptEnabled(true);
        wView.loadUrl("file:///android_asset/contract.html");
        SensorsDataAutoTrackHelper.loadUrl2(wView, "file:///android_asset/contract.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
