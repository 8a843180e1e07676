/*
 * Covers the web screens: the home banner that turns its own pages and opens WVActivity on a tap,
 * in-page navigation and back handling in WVActivity, the debug-only inspection switch in
 * WVActivity.configureWebView, and the URL check and title of AdvertisementActivity. No page is
 * ever fetched. ShadowWebView records the last requested URL, the history entries and the goBack
 * calls, and those records are what the assertions read.
 */
package com.renmetra.fpcy.module;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.home.banner.advertisement.AdvertisementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void homeBannerPagesOnItsIntervalAndATapOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(com.frame.core.base.R.id.banner_pager);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // Advancing the looper clock by 2000 ms makes the banner turn once on its own, from item 0
        // to item 1, with no touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, banner.getCurrentItem());

        banner.getChildAt(0).performClick();
        // The tap's intent is captured rather than launched. It is then passed to buildActivity,
        // so the title and URL come from the extras the banner actually set.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WVActivity.class.getName(), page.getComponent().getClassName());

        WVActivity web = Robolectric.buildActivity(WVActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("进项发票管理", ((TextView) web.findViewById(R.id.title_textView)).getText().toString());
        assertEquals("https://www.invoice-portal.example/mobile/vpt/invoice.html", shadowOf(view).getLastLoadedUrl());
        // a link opens in the page (the host's WebView keeps no history of loads: the test keeps it)
        String link = "https://www.invoice-portal.example/mobile/vpt/more.html";
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        // A true return means the client loads the link itself in the same view, as the following
        // last-URL check confirms, rather than handing it to another app.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(link);
        web.onBackPressed();
        // With two history entries, the first back press calls goBack and keeps the screen open.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // Once the view can go back no further, back press finishes the activity.
        assertTrue(web.isFinishing());
    }

    /** The host's WebView, remembering whether its pages were opened to inspection. */
    @Implements(WebView.class)
    public static class InspectableWebView extends ShadowWebView {
        /**
         * Static because setWebContentsDebuggingEnabled is a static WebView method. It holds the
         * last value passed to it.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = InspectableWebView.class)
    public void pagesAreOpenToInspectionOnlyInADebuggableBuild() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // The debuggable bit is cleared first and then set, using the same view. This proves
        // configureWebView follows the flag in both directions rather than always passing one
        // value.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        WVActivity.configureWebView(view);
        assertFalse(InspectableWebView.debugging);
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        WVActivity.configureWebView(view);
        assertTrue(InspectableWebView.debugging);
    }

    /**
     * Builds an AdvertisementActivity from the exact intent produced by the static starter, so the
     * extra's key and format are the app's own and not the test's.
     */
    private AdvertisementActivity advertisement(String url) {
        AdvertisementActivity.startAdvertisementActivity(Robolectric.buildActivity(MainActivity.class).setup().get(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
    }

    @Test
    public void advertisementLoadsAGoodUrlTakingItsTitleAndRefusesABadOne() {
        AdvertisementActivity activity = advertisement("https://www.invoice-portal.example/ad.html");
        WebView view = activity.findViewById(R.id.advertisement_contents_wv);
        assertEquals("https://www.invoice-portal.example/ad.html", shadowOf(view).getLastLoadedUrl());
        // A fixed default title shows until the chrome client reports the page title, which then
        // replaces it.
        assertEquals("广告详情", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "年终优惠");
        assertEquals("年终优惠", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        // An ftp URL is refused: nothing is loaded and a toast is shown instead. Idling the looper
        // lets that toast appear.
        activity = advertisement("ftp://example.org/ad");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) activity.findViewById(R.id.advertisement_contents_wv)).getLastLoadedUrl());
        assertEquals("广告链接有问题", ShadowToast.getTextOfLatestToast());
    }
}
