/*
 * Tests the history list on HistoryPluginActivity against StubServer. It covers the status views
 * for logged-out, empty and failed loads, paging by the last row's ts, opening a row's detail,
 * reloading on event 1001, and the plugin's key and uid in requests. Each test logs in its own
 * user id, so the records of one test do not show up in another. Loads are asynchronous, so checks
 * poll with Wait.until instead of idling once.
 */
package com.renmetra.fpcy.module.history;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.history.detail.FpDetailActivity;
import com.renmetra.fpcy.module.history.list.HistoryListFragment;
import com.renmetra.fpcy.module.history.list.model.HistoryListModel;
import com.renmetra.fpcy.preprocess.api.RequestHelper;
import com.renmetra.fpcy.utils.PluginConfig;
import com.renmetra.fpcy.utils.PluginHelperKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history list, on the plugin's history screen (the list alone).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    private HistoryPluginActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(HistoryPluginActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return activity.findViewById(com.frame.core.base.R.id.list_recycler);
    }

    /**
     * The text is returned only while the status layout is visible, and null otherwise. This keeps
     * a Wait.until condition from matching stale text in a hidden view.
     */
    private String status() {
        View status = activity.findViewById(R.id.status_layout);
        return status.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.status_text)).getText().toString() : null;
    }

    @Test
    public void loggedOutAndEmptyListsShowTheirStatusViews() throws Exception {
        open(new Intent());
        // The order matters: the list is opened before any login to get the login prompt, then
        // logged in and opened again to get the empty prompt.
        Wait.until(() -> "请先登录".equals(status()));
        // The id is the prefix plus the current time mod 100000000. A time ending in 12345678
        // gives 13012345678. The remainder is not zero-padded, so a time ending in 00345678 gives
        // the shorter 130345678.
        StubServer.login("130" + System.currentTimeMillis() % 100000000);
        open(new Intent());
        Wait.until(() -> "无发票查验信息，开始查验吧".equals(status()));
    }

    @Test
    public void pagesByTheLastRowsTsAndOpensARowsDetail() throws Exception {
        StubServer.login("129" + System.currentTimeMillis() % 100000000);
        StubServer.buyChecks();
        StubServer.check(12);
        open(new Intent());
        Wait.until(() -> list().getAdapter().getItemCount() >= 10);
        list().scrollToPosition(9);
        // The first page holds 10 rows. Scrolling to row 9, the last one loaded, requests the next
        // page, which brings the remaining 2 and a total of 12.
        Wait.until(() -> list().getAdapter().getItemCount() == 12);
        HistoryListFragment fragment = (HistoryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_history_list);
        String tenthTs = ((HistoryListModel) fragment.getDataList().get(9)).getTs();
        // The next-page request carried the tenth row's ts, so the cursor is the last loaded row's
        // ts rather than a page number. The regex group captures those digits.
        assertEquals(tenthTs, StubServer.lastInLog("tiketAll.json \\{pageSize=10, ts=(\\d+)"));

        list().scrollToPosition(0);
        Wait.until(() -> list().getChildAt(0) != null);
        list().getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FpDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's invstate is passed as an int extra. A missing extra would read as the default
        // -1.
        assertEquals(4, detail.getIntExtra("invstate", -1));
    }

    @Test
    public void errorViewRetriesAndEvent1001Reloads() throws Exception {
        StubServer.login("128" + System.currentTimeMillis() % 100000000);
        StubServer.check(1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the load fail with the network status. The original
        // info is kept so it can be restored for the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(new Intent());
        Wait.until(() -> "网络连接失败，请稍后重试".equals(status()));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the status view retries the load, which now succeeds and shows the single
        // record.
        activity.findViewById(R.id.status_layout).performClick();
        Wait.until(() -> list().getAdapter().getItemCount() == 1);

        StubServer.check(1);
        EventBusUtils.post(new Event(1001));
        // A new record is added on the server, and event 1001 alone, without a tap, reloads the
        // list from 1 to 2 rows.
        Wait.until(() -> list().getAdapter().getItemCount() == 2);
    }

    @Test
    public void pluginScreenAsksWithThePluginsKeyAndUid() throws Exception {
        // a host app starts the plugin in a fresh process: no request has been sent yet
        RequestHelper.cancelAll();
        open(new Intent().putExtra(PluginHelperKeys.APP_KEY_EXTRA, "HOST-KEY").putExtra(PluginHelperKeys.UID_EXTRA, "HOST-UID"));
        Wait.until(() -> status() != null);
        assertEquals("查验历史", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // The first request sends an empty ts, meaning the first page, together with the host's
        // key as appkey and its uid as pk_user. appcode may be any value.
        assertNotNull(StubServer.lastInLog("tiketAll.json \\{pageSize=10, ts=, appkey=HOST-KEY, appcode=[^,]*, pk_user=(HOST-UID)"));
        // The PluginConfig instance outlives this test, so the host's key and uid are cleared, and
        // requests cancelled, so that later tests ask as the app itself.
        PluginConfig.getInstance().setAppKey(null).setUid(null);
        RequestHelper.cancelAll();
    }
}
