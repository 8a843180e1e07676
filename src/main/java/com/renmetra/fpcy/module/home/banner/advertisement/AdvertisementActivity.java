/*
 * Hosts a WebView fragment that shows an advertisement page. A caller starts it through
 * startAdvertisementActivity with a URL stored as an intent extra. initData sets a fixed title and
 * places an AdvertisementFragment, built from that same intent, into the content container. The
 * fragment later pushes each page title back through setTitleText, which writes to the TextView
 * bound by ButterKnife.
 */
package com.renmetra.fpcy.module.home.banner.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.home.banner.advertisement.fragment.AdvertisementFragment;
import com.renmetra.fpcy.preprocess.base.BaseActivity;

public class AdvertisementActivity extends BaseActivity {
    /**
     * Key shared with AdvertisementFragment, which copies the URL from the intent into its
     * arguments under this same key and reads it back from there.
     */
    public static final String EXTRA_ADVERTISEMENT_URL = "INTENT_ADVERTISEMENT_URL";
    @BindView(R.id.title_tv)
    public TextView titleTextView;


    @Override
    protected void initData() {
        setTitleText("广告详情");
        // replace rather than add keeps only one fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.advertisement_contents, AdvertisementFragment.newInstance(getIntent())).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advertisement_main;
    }

    /**
     * Called by the fragment's WebChromeClient each time a page title arrives, so the fixed title
     * set in initData is replaced once the page reports its own.
     */
    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    public static void startAdvertisementActivity(Activity activity, String url) {
        Log.i(TAG, "startDetailActivity==khid==" + url);
        Intent intent = new Intent(activity, AdvertisementActivity.class);
        intent.putExtra(EXTRA_ADVERTISEMENT_URL, url);
        activity.startActivity(intent);
        Log.i(TAG, "startAdvertisementActivity===end");
    }

}
