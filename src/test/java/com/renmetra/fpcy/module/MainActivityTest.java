/*
 * Drives MainActivity under Robolectric to check the bottom tab bar, that the chosen tab survives
 * recreation, the double-press back exit, and the receiver registered for a refresh broadcast.
 * Each test builds a fresh activity with setup(), which runs it through create, start and resume.
 * After every click, key press or broadcast the main looper is idled, so that posted work such as
 * fragment transactions and toasts has run before the assertions read it. shown() is the common
 * probe for which tab fragment is on screen.
 */
package com.renmetra.fpcy.module;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetra.fpcy.AppRegister;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.history.HistoryMainFragment;
import com.renmetra.fpcy.module.home.HomeFragment;
import com.renmetra.fpcy.module.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment that the support manager reports as visible, or null when none
     * is. The tests rely on at most one tab fragment being visible at a time, and the recreation
     * test checks that directly.
     */
    private Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_tabs);
        assertTrue(shown(activity) instanceof HomeFragment);
        // the selected tab's label is disabled
        TextView homeLabel = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertFalse(homeLabel.isEnabled());

        tabs.getChildAt(1).performClick();
        // The fragment switch from the click is posted, not run inline, so the looper must be
        // idled before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HistoryMainFragment);
        // Selecting another tab re-enables the home label, so the enabled state follows selection
        // in both directions.
        assertTrue(homeLabel.isEnabled());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = shown(activity);
        assertTrue(mine instanceof MineFragment);
        // The title is read from the fragment's own view, which proves its layout was inflated and
        // not just that an instance exists.
        assertEquals("设置", ((TextView) mine.getView().findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTabAndTheShownTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys the activity and rebuilds it from saved state, as on a configuration
        // change.
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // There is one fragment per tab. If recreation added a fresh set next to the restored
        // ones, this count would be six instead of three.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        long visible = activity.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count();
        assertEquals(1, visible);
        // Tab 2 was clicked before recreating, so the restored screen must still show MineFragment
        // and not fall back to home.
        assertTrue(shown(activity) instanceof MineFragment);
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the prompt toast. The activity keeps running.
        assertFalse(activity.isFinishing());

        // Advancing the looper clock by two seconds lets the first press's window lapse, so the
        // next press counts as a first press again and shows the toast instead of closing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The toast record is cleared so that the next assertion cannot pass on the toast from the
        // earlier press.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The third press comes at once, within the window, so it finishes the activity. No idle
        // is needed because finish() sets the flag synchronously.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatRegistrationRunsOnItsBroadcast() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The receiver must be declared for this exact action and be an AppRegister instance, or
        // the broadcast never reaches the registration code.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).stream()
                .anyMatch(receiver -> receiver instanceof AppRegister));
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat is not installed here: the SDK refuses the registration
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("register app failed")));
    }
}
