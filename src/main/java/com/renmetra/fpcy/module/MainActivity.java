/*
 * Hosts the three main tabs, home, history and mine, in one container and switches between them by
 * showing and hiding fragments. A tap on a tab sets currentTab, and updateTabs then restyles the
 * tab bar, shows the matching fragment and sets the status bar for that tab. Each fragment is
 * added under its index as its tag, so after a recreation initTabs can find the fragments again
 * and keep the selected tab. The back key needs two presses within two seconds to finish the
 * activity, with the timeout handled through a delayed handler message.
 */
package com.renmetra.fpcy.module;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.HistoryMainFragment;
import com.renmetra.fpcy.module.home.HomeFragment;
import com.renmetra.fpcy.module.mine.MineFragment;
import com.renmetra.fpcy.preprocess.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_tabs)
    LinearLayout mainTabs;

    private FragmentManager fragmentManager;

    /**
     * Index into fragments and into the tab views. updateStatusBar only knows the values 0 to 2.
     */
    private int currentTab = 0;
    /**
     * The tab view at position i opens fragments[i], so the layout must not have more tab children
     * than this array has entries.
     */
    private Fragment[] fragments = new Fragment[]{new HomeFragment(), new HistoryMainFragment(), new MineFragment()};

    /**
     * Fragment shown last, which is hidden when another one is shown. It starts null, so the first
     * showFragment hides nothing.
     */
    private Fragment currentFragment;

    /**
     * Set by the first back press and cleared by message 601 two seconds later; a second press
     * while it is true finishes the activity.
     */
    private boolean exitPending = false;

    /**
     * 退出handler
     */
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 601 comes only from handleBackPress. It ends the double-press window, so the
            // next back press shows the prompt again.
            if (msg.what == 601) {
                exitPending = false;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void initData() {
        initTabs();
        // A launch intent that carries the Qiyu notification extra is replaced with an empty
        // intent, so later reads of getIntent() no longer see that message.
        clearUnicornIntent();
    }

    /**
     * 清除七鱼消息
     */
    private void clearUnicornIntent() {
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            setIntent(new Intent());
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTabs() {
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has brought the tabs' fragments back: they are
        // used again, and the one left showing stays the selected tab.
        for (int i = 0; i < fragments.length; i++) {
            // The tags "0", "1" and "2" are the ones showFragment gives when it adds each
            // fragment.
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                if (!restored.isHidden()) currentTab = i;
            }
        }
        final int tabCount = mainTabs.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final int tabIndex = i;
            // Each child of mainTabs must be a RelativeLayout whose first child is a LinearLayout
            // holding an icon and then a text; updateTabs casts along the same path.
            RelativeLayout tab = (RelativeLayout) mainTabs.getChildAt(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing beyond the analytics
                    // call.
                    if (currentTab != tabIndex) {
                        currentTab = tabIndex;
                        updateTabs(tabCount);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The first render selects tab 0, or the restored one.
        updateTabs(tabCount);
    }

    private void updateTabs(int tabCount) {
        for (int i = 0; i < tabCount; i++) {
            RelativeLayout tab = (RelativeLayout) mainTabs.getChildAt(i);
            LinearLayout llTab = (LinearLayout) tab.getChildAt(0);
            ImageView icon = (ImageView) llTab.getChildAt(0);
            TextView text = (TextView) llTab.getChildAt(1);

            // The selected tab's icon and text are disabled and all others are enabled, so the
            // view state lists decide how a selected tab looks.
            icon.setEnabled(currentTab != i);
            text.setEnabled(currentTab != i);
        }
        // Showing fragments[currentTab] also hides the fragment that was shown before, so exactly
        // one tab's content stays visible.
        showFragment(fragments[currentTab]);
        updateStatusBar();
    }

    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag is the current index, which is the index of this fragment because updateTabs
            // always passes fragments[currentTab].
            transaction.add(R.id.main_container, fragment, String.valueOf(currentTab));
        }
        // After a recreation currentFragment starts null, so the fragments that were restored
        // hidden stay hidden and only the chosen one is shown.
        if (currentFragment != null && fragment != currentFragment) {
            transaction.hide(currentFragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }

    private void updateStatusBar() {
        // Tab 0 draws under a transparent status bar. Tabs 1 and 2 fit the system windows and use
        // the status bar colour.
        switch (currentTab) {
            case 0:
                statusBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;
            case 1:
                statusBar.fitsSystemWindows(true).statusBarColor(R.color.status_bar_color).init();
                break;
            case 2:
                statusBar.fitsSystemWindows(true).statusBarColor(R.color.status_bar_color).init();
                break;

        }
    }

    /**
     * 处理用户返回
     */
    private void handleBackPress() {
        // Example: a press at 0 ms sets the flag and schedules the reset for 2000 ms. A second
        // press at 1500 ms finishes the activity; a press at 2500 ms only shows the prompt again.
        if (!exitPending) {
            exitPending = true;
            showMessage("再按一次退出程序");
            exitHandler.sendEmptyMessageDelayed(601, 2000);
        } else {
            finish();
        }
    }

    /**
     * 监听物理按键
     *
     * @param keyCode 按键code
     * @param event   event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                // super is not called for the back key, so the default back handling does not run;
                // only handleBackPress decides whether to finish.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending 601 message, so the handler does not run after the activity has been
        // destroyed.
        exitHandler.removeCallbacksAndMessages(null);
    }
}
