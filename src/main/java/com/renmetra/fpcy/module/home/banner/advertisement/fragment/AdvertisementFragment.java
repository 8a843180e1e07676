/*
 * Shows an advertisement URL in a WebView. newInstance copies the URL extra from the host intent
 * into the fragment arguments. Once the view is ready, onViewReady binds the WebView and calls
 * loadContent, which reads the URL back, sets up JavaScript, zoom and overview layout, and loads
 * the page only when the URL begins with "http"; otherwise it shows a toast. Each page title is
 * passed to the host AdvertisementActivity.
 */
package com.renmetra.fpcy.module.home.banner.advertisement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.home.banner.advertisement.AdvertisementActivity;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.fragment.AbsBaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AdvertisementFragment extends AbsBaseFragment {
   @BindView(R.id.advertisement_contents_wv)
   WebView advertisementContentsWv;

   /**
    * Filled from the arguments in loadContent; it stays null when the arguments carry no URL.
    */
   private String url;

   public static AdvertisementFragment newInstance(Intent intent) {
      AdvertisementFragment contentFragment = new AdvertisementFragment();
      Bundle b = new Bundle();
      // With a null intent the bundle stays empty, so url stays null and loadContent shows the
      // error toast instead of loading.
      if (intent != null) {
         b.putString(AdvertisementActivity.EXTRA_ADVERTISEMENT_URL,
                 intent.getStringExtra(AdvertisementActivity.EXTRA_ADVERTISEMENT_URL));

      }
      contentFragment.setArguments(b);
      return contentFragment;
   }

   public void loadContent() {
      if (getArguments() != null) {
         url = getArguments().getString(AdvertisementActivity.EXTRA_ADVERTISEMENT_URL);
      }

      WebChromeClient webChromeClient = new WebChromeClient() {
         @Override
         public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // The cast works only when the host is AdvertisementActivity; with another host, or
            // with no activity attached (getActivity null), the exception is caught and the title
            // is left as it is.
            try {
               ((AdvertisementActivity) getActivity()).setTitleText(title);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      };

      advertisementContentsWv.setWebChromeClient(webChromeClient);
      WebSettings mWebSettings = advertisementContentsWv.getSettings();
      mWebSettings.setJavaScriptEnabled(true);

      mWebSettings.setSupportZoom(true);
      mWebSettings.setUseWideViewPort(true);
      mWebSettings.setBuiltInZoomControls(true);
      mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      // Together with wide view port, this starts the page zoomed out to fit the screen width.
      mWebSettings.setLoadWithOverviewMode(true);
      mWebSettings.setDisplayZoomControls(false);// 隐藏缩放按钮

      // The prefix check covers both schemes: a URL starting "https" passes, while an empty or
      // relative string fails and only triggers the toast.
      if (url != null && url.startsWith("http")) {
         advertisementContentsWv.loadUrl(url);
         SensorsDataAutoTrackHelper.loadUrl2(advertisementContentsWv, url);
      } else {
         ToastUtils.getInstance().show("广告链接有问题");
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.advertisement_content_webview;
   }

   @Override
   protected void onViewReady(Bundle savedInstanceState, View rootView) {

      // Binding must come before loadContent, which uses advertisementContentsWv straight away.
      ButterKnife.bind(this, rootView);
      loadContent();
      setPageState(STATE_CONTENT);
   }

}
