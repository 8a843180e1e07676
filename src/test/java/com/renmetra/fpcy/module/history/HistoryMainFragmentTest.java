/*
 * Tests the history tab inside MainActivity, reached through MainTabs. It checks the success
 * counter, which only logged-in users see, and the clear-all action, which is guarded by a confirm
 * dialog. history holds the tab fragment's root view, and each call to openHistoryTab replaces it
 * with the view from a new activity. Server calls are asynchronous, so the tests poll with
 * Wait.until.
 */
package com.renmetra.fpcy.module.history;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.MainTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryMainFragmentTest {

    private View history;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    private void openHistoryTab() {
        history = MainTabs.open(1, HistoryMainFragment.class).getView();
    }

    private String text(int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    @Test
    public void successCountShowsOnlyForALoggedInUser() throws Exception {
        openHistoryTab();
        // Waiting for the status view shows that the logged-out load has finished before the event
        // is posted.
        Wait.until(() -> history.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);
        EventBusUtils.post(new Event(1003, 7));
        assertEquals("7", text(R.id.tv_sucnum));
        // Event 1003 sets the counter text to 7, yet the counter stays GONE, because the user is
        // logged out.
        assertEquals(View.GONE, history.findViewById(R.id.ll_count_container).getVisibility());

        StubServer.login("127" + System.currentTimeMillis() % 100000000);
        StubServer.check(2);
        openHistoryTab();
        Wait.until(() -> history.findViewById(R.id.ll_count_container).getVisibility() == View.VISIBLE);
        // Two checks were made, but the counter reads 1. It shows the successful count taken from
        // the server's reply, not the number of records.
        assertEquals("1", text(R.id.tv_sucnum));
    }

    private Dialog confirmDialog() {
        Wait.click(history.findViewById(R.id.titleTextRight));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheList() throws Exception {
        StubServer.login("126" + System.currentTimeMillis() % 100000000);
        StubServer.check(1);
        openHistoryTab();
        Wait.until(() -> history.findViewById(R.id.ll_count_container).getVisibility() == View.VISIBLE);

        // The log length is noted here so that only requests sent after this point are searched.
        int logged = StubServer.log().length();
        confirmDialog().findViewById(R.id.btn_neg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog must send no clearHistory request.
        assertFalse(StubServer.log().substring(logged).contains("clearHistory"));

        Dialog confirm = confirmDialog();
        assertEquals("是否删除所有查验历史", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();
        Wait.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the list reloads empty and shows the empty-list prompt.
        Wait.until(() -> "无发票查验信息，开始查验吧".equals(text(R.id.status_text)));
    }
}
