/*
 * Shows a web page in a WebView under a title bar, with the title and URL taken from the launch
 * intent that start() builds. configureWebView turns on JavaScript and storage, fits pages to the
 * screen and turns off caching. Every link the page follows loads in the same view, and each load
 * also goes to the analytics helper. Back first walks the WebView's history and only leaves the
 * screen when there is nothing to go back to.
 */
package com.renmetra.fpcy.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WVActivity extends BaseActivity {

    /**
     * start() and initData() use these two keys as the only link between the caller and this
     * screen.
     */
    private static final String EXTRA_TITLE = "key_title";
    private static final String EXTRA_URL = "key_url";

    @BindView(R.id.title_textView)
    TextView titleTextView;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wv;
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Either extra is null when the activity is started without start(), and the view then
        // gets a null title or URL.
        String url = getIntent().getStringExtra(EXTRA_URL);
        titleTextView.setText(title);
        configureWebView(webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The first load is passed to the analytics helper in the same way as the loads of later
        // links.
        webview.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webview, url);
    }


    public static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // enable dom and database storage
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // With a wide viewport and overview mode, a page is laid out at the width its viewport
        // asks for and then zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 16) {
            // These two setters exist from API 16 onward, so on older versions the file URL access
            // settings keep their defaults.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        // setWebContentsDebuggingEnabled exists from API 19 onward. Only a debuggable build lets
        // the pages be inspected.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // With LOAD_NO_CACHE each page and resource is fetched from the network again and nothing
        // is read from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WVActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the title bar button take the same path through back().
        back(null);
    }

    @Override
    public void back(View view) {
        // webview is null once the bindings are cleared, and in that case back goes straight to
        // the base behaviour.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.back(view);
        }
    }

}
