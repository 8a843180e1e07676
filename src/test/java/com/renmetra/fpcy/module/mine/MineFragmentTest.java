/*
 * Checks the Mine tab in both login states against the stub server. openMineTab must run after any
 * login or preference setup, because the tab reads them when it opens, and it fills the fields
 * that text() and the assertions use. When logged out, only the login button shows, and it leads
 * to the login screen. When logged in, the tab shows the phone and a remaining count refreshed
 * from the server; logging out then clears the stored user, posts event 1001 and opens the login
 * screen.
 */
package com.renmetra.fpcy.module.mine;

import android.view.View;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.module.MainTabs;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity activity;
    private View mine;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    private void openMineTab() {
        // Index 2 is the tab that holds the MineFragment; the cast is valid because the tab lives
        // in MainActivity.
        MineFragment fragment = MainTabs.open(2, MineFragment.class);
        activity = (MainActivity) fragment.getActivity();
        mine = fragment.getView();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginButton() {
        openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login_).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_al_login_container).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_logout).getVisibility());
        Wait.click(mine.findViewById(R.id.btn_login_));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUserRefreshedFromTheServerAndLogsOut() throws Exception {
        String phone = "138" + System.currentTimeMillis() % 100000000;
        StubServer.login(phone);
        // A local count of 99 is stored so that the later wait for 3 proves the shown value came
        // from the server, not from preferences.
        PreferenceHelper.put("remainnum", "99");
        openMineTab();
        assertEquals(phone, text(R.id.tv_user_phone));
        // The refresh arrives asynchronously, so the count label is polled until it shows a new
        // user's three checks.
        Wait.until(() -> text(R.id.tv_user_count).equals("剩余张数：3"));
        assertEquals(View.GONE, mine.findViewById(R.id.btn_login_).getVisibility());

        final List<Integer> events = new ArrayList<>();
        // Collects event codes so that the broadcast sent on logout can be checked after the
        // click.
        EventBusUtils.register(event -> events.add(event.getCode()));
        Wait.click(mine.findViewById(R.id.btn_logout));
        // Logout removes the stored user key, so the lookup falls back to its null default.
        assertNull(PreferenceHelper.getString("pk_userregister", null));
        assertTrue(events.contains(1001));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
