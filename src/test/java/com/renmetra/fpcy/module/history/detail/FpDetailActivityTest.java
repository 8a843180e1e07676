/*
 * Tests FpDetailActivity. A record created through the quickMark call is loaded with every field
 * shown. Leaving posts event 1001 only when the loaded state differs from the invstate the screen
 * was opened with. showDetail maps invstate, tickettype, zfbz and imageurl onto the status icon,
 * the buttons, the help bubble and the image link. events gathers every posted code through the
 * listener registered in setUp. The second test skips the server and feeds hand-built JSON to
 * showDetail.
 */
package com.renmetra.fpcy.module.history.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.google.gson.Gson;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.history.detail.model.HistoryDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FpDetailActivityTest {

    private FpDetailActivity activity;
    /**
     * Holds the codes of all events posted during the test, in order, through the listener added
     * in setUp.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        EventBusUtils.register(event -> events.add(event.getCode()));
    }

    /**
     * The activity loads its record by pk_zzstiket. invstate tells it which state the caller last
     * saw, and that is compared with the loaded state when leaving.
     */
    private void open(String pk, int invstate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FpDetailActivity.class)
                .putExtra("pk_zzstiket", pk).putExtra("invstate", invstate);
        activity = Robolectric.buildActivity(FpDetailActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Returns the resource id the status drawable was created from, so it can be compared directly
     * with R.drawable ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsEveryFieldOfTheRecordAndTellsAChangedStateOnLeaving() throws Exception {
        StubServer.login("135" + System.currentTimeMillis() % 100000000);
        // invoiceCode builds the scanned code from the amount 118.87, and the reply's data holds
        // the new record's pk.
        String pk = StubServer.post("/invoice/quickMark.json", "drcode", StubServer.invoiceCode("118.87"))
                .getJSONObject("data").getString("pk_zzstiket");
        open(pk, 0);
        // A non-empty invoice code is the sign that the asynchronous load has filled the screen.
        Wait.until(() -> text(R.id.tv_fpdm).length() > 0);
        assertEquals("044001900111", text(R.id.tv_fpdm));
        assertEquals("28614326", text(R.id.tv_fphm));
        assertEquals("2020-12-13", text(R.id.tv_fpdate));
        assertEquals("12345678901234567890", text(R.id.tv_jym));
        assertEquals("118.87", text(R.id.tv_je));
        assertEquals("15.45", text(R.id.tv_se));
        // The total is amount plus tax: 118.87 + 15.45 = 134.32.
        assertEquals("134.32", text(R.id.tv_jshj));
        assertEquals("深圳市某某科技有限公司", text(R.id.tv_buy_name));
        assertEquals("91440300MA5D8XXXX1", text(R.id.tv_buy_nsrsbh));
        assertEquals("广州某某餐饮管理有限公司", text(R.id.tv_sales_name));
        assertEquals("91440101MA59XXXX2K", text(R.id.tv_sales_nsrsbh));
        assertEquals("增值税电子普通发票", text(R.id.tv_fplxname));
        assertEquals(R.drawable.history_status_success, icon(R.id.iv_status_detail));
        assertTrue(text(R.id.tv_warn_content).startsWith("查验时间 "));
        assertEquals(View.GONE, visibility(R.id.tv_show_img));

        // opened as state 0, now 2: leaving tells the lists to reload
        activity.onBackPressed();
        assertTrue(events.contains(1001));
        events.clear();
        // Reopening with invstate 2, which matches the loaded state, must leave without posting
        // anything.
        open(pk, 2);
        Wait.until(() -> text(R.id.tv_fpdm).length() > 0);
        activity.onBackPressed();
        assertTrue(events.isEmpty());
    }

    /**
     * Builds the model JSON by hand. When imageurl is null the key is left out, so the model's
     * field stays unset. fplxname is always the "--" placeholder.
     */
    private void show(int invstate, int tickettype, String zfbz, String imageurl) {
        String json = "{\"invstate\":" + invstate + ",\"tickettype\":" + tickettype + ",\"zfbz\":\"" + zfbz + "\",\"fplxname\":\"--\""
                + (imageurl == null ? "" : ",\"imageurl\":\"" + imageurl + "\"") + "}";
        activity.showDetail(new Gson().fromJson(json, HistoryDetailModel.class));
    }

    @Test
    public void stateDecidesIconTextsAndButtons() {
        open("T0", 2);
        // The icons are indexed by state 0 to 5. States 0 and 1 share the recognition icon.
        int[] icons = {R.drawable.history_status_recognition, R.drawable.history_status_recognition,
                R.drawable.history_status_success, R.drawable.history_status_fail,
                R.drawable.history_status_nosame, R.drawable.history_status_check_noticket};
        for (int state = 0; state <= 5; state++) {
            show(state, 1, "N", null);
            assertEquals(icons[state], icon(R.id.iv_status_detail));
            // manual recognition only for failed, mismatched or not found pictures (type 1)
            assertEquals(state >= 3 ? View.VISIBLE : View.GONE, visibility(R.id.rightBtn));
            // The help icon appears only for state 3.
            assertEquals(state == 3 ? View.VISIBLE : View.GONE, visibility(R.id.iv_help));
            // With tickettype 0 the right button stays hidden in every state.
            show(state, 0, "N", null);
            assertEquals(View.GONE, visibility(R.id.rightBtn));
        }
        // The loop ends on state 5 with type 0. The "--" type placeholder is not shown as it is,
        // and a default type name replaces it.
        assertEquals("特别提示: 查无此票指未查找到识别内容对应的发票数据", text(R.id.tv_warn_description));
        assertEquals("增值税发票", text(R.id.tv_fplxname));

        // zfbz "Y" replaces the success icon of state 2 with the zf icon. An imageurl makes the
        // show-image link visible.
        show(2, 0, "Y", "/upload/T1.jpg");
        assertEquals(R.drawable.history_status_zf, icon(R.id.iv_status_detail));
        assertEquals(View.VISIBLE, visibility(R.id.tv_show_img));

        show(3, 1, "N", null);
        // Tapping help opens a PopupWindow whose content is measured at 240 dp. At density 1.5
        // that is Math.round(360.0), which is 360 px.
        Wait.click(activity.findViewById(R.id.iv_help));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // a 240dp bubble, not the screen's width
        assertEquals(Math.round(240 * activity.getResources().getDisplayMetrics().density),
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getMeasuredWidth());
    }
}
