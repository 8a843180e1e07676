/*
 * Tests the manual identification form for an invoice record against the stub server. A helper
 * uploads a picture and then files typed fields for it, which gives a record the form can reopen.
 * One test reaches the form from the record's detail screen, edits the fields, submits them, and
 * checks the new detail screen, the bus event and the stored record. The other two tests cover
 * blanked placeholder extras, the order of the missing-field toasts, and the history row button
 * that opens the form with the record's extras.
 */
package com.renmetra.fpcy.module.history.detail;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.history.HistoryPluginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandworkIdentifyActivityTest {

    private HandworkIdentifyActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks identify, then drains the main looper so that any toast the click posts is shown
     * before the text is read. If the click posts no toast, the text returned is from an earlier
     * step.
     */
    private String submit() {
        activity.findViewById(R.id.btn_identify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture record the server could not check: state 5, type 1, with a picture. */
    private String unknownPictureRecord() throws Exception {
        // Uploading a 300 x 200 JPEG makes the server create a record, and the record's key is
        // read from the reply's data object.
        String pk = StubServer.post("/invoice/imageRecognition.json", "imageurl", StubServer.jpeg(300, 200))
                .getJSONObject("data").getString("pk_zzstiket");
        // The code, date and amount filed here are the values the form must later show prefilled,
        // and the check code is left empty.
        StubServer.post("/invoice/manualRecognition.json", "pk_zzstiket", pk, "fpdm", "1100000000",
                "fphm", "00000001", "kprq", "2021-01-02", "je", "10.00", "jym", "");
        return pk;
    }

    @Test
    public void openedFromDetailRechecksTypedFieldsAndOpensTheNewDetail() throws Exception {
        // The phone number is built from the clock, so it differs between runs. Its prefix is
        // distinct from the prefixes used by the other tests' logins.
        StubServer.login("134" + System.currentTimeMillis() % 100000000);
        String pk = unknownPictureRecord();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FpDetailActivity.class).putExtra("pk_zzstiket", pk);
        FpDetailActivity detail = Robolectric.buildActivity(FpDetailActivity.class, open).setup().get();
        // The detail screen loads the record asynchronously, and its right button becomes visible
        // only after that, so the test waits for it before clicking.
        Wait.until(() -> detail.findViewById(R.id.rightBtn).getVisibility() == android.view.View.VISIBLE);
        Wait.click(detail.findViewById(R.id.rightBtn));
        // The intent the detail screen queued is taken and used to build the form, so the
        // prefilled fields checked next come only from that intent's extras.
        Intent form = shadowOf(detail).getNextStartedActivity();
        activity = Robolectric.buildActivity(HandworkIdentifyActivity.class, form).setup().get();
        assertEquals("1100000000", text(R.id.et_fpdm));
        assertEquals("10.00", text(R.id.et_je));
        assertEquals("2021-01-02", text(R.id.tv_kprq));

        final List<Integer> events = new ArrayList<>();
        // Collects every event code posted on the bus from here on, so they can be checked after
        // the submission.
        EventBusUtils.register(event -> events.add(event.getCode()));
        type(R.id.et_fpdm, "044001900111");
        type(R.id.et_fphm, "28614326");
        // The date label opens a wheel dialog. Setting year, month and day and then confirming
        // writes the date back as yyyy-MM-dd, so 2020, 12, 13 becomes 2020-12-13.
        activity.findViewById(R.id.tv_kprq).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.nyr_year)).setValue(2020);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.nyr_month)).setValue(12);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.nyr_day)).setValue(13);
        ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.include_dialog_confirm).performClick();
        assertEquals("2020-12-13", text(R.id.tv_kprq));
        type(R.id.et_je, "");
        type(R.id.et_jym, "567890");
        activity.findViewById(R.id.btn_identify).performClick();

        // Submission waits on the server, so the form finishes only after the reply, by which time
        // it has queued the new detail screen.
        Wait.until(activity::isFinishing);
        Intent newDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FpDetailActivity.class.getName(), newDetail.getComponent().getClassName());
        assertEquals(2, newDetail.getIntExtra("invstate", -1));
        assertTrue(events.contains(1001));
        // Reads the record back from the stub server, which shows the change was stored there and
        // not only displayed.
        JSONObject record = StubServer.post("/invoice/ticketByPK.json", "pk_zzstiket", pk).getJSONObject("data");
        assertEquals(1, record.getInt("tickettype"));
        assertEquals("134.32", record.getString("jshj2"));
    }

    @Test
    public void placeholdersAreBlankAndEachMissingFieldIsNamedInTurn() {
        // The form treats these extras as placeholders: dashes and 0.00 appear as empty fields.
        // The 20-character check code is cut to its last six characters, so 12345678901234567890
        // becomes 567890.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandworkIdentifyActivity.class)
                .putExtra("pk_zzstiket", "T1").putExtra("fpdm", "--").putExtra("fphm", "--")
                .putExtra("je", "0.00").putExtra("jym", "12345678901234567890");
        activity = Robolectric.buildActivity(HandworkIdentifyActivity.class, intent).setup().get();
        // no picture: its load fails first
        Wait.until(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.et_fpdm));
        assertEquals("", text(R.id.et_je));
        assertEquals("567890", activity.getJym());
        assertEquals("567890", text(R.id.et_jym));

        // After the check code is cleared, each submit names the first field still missing, in the
        // order code, number, date, amount.
        type(R.id.et_jym, "");
        assertEquals("请输入发票代码", submit());
        type(R.id.et_fpdm, "044001900111");
        assertEquals("请输入发票号码", submit());
        type(R.id.et_fphm, "28614326");
        assertEquals("请输入开票日期", submit());
        // Sets the date directly rather than through the wheel dialog.
        activity.setKprq("2020-12-13");
        assertEquals("请输入金额", submit());
    }

    @Test
    public void historyRowIdentifyButtonOpensTheFormOfThatRecord() throws Exception {
        StubServer.login("133" + System.currentTimeMillis() % 100000000);
        String pk = unknownPictureRecord();
        HistoryPluginActivity history = Robolectric.buildActivity(HistoryPluginActivity.class).setup().get();
        // The history rows appear only after their request returns, so the test waits until an
        // identify button exists and is visible.
        Wait.until(() -> history.findViewById(R.id.btn_identify) != null
                && history.findViewById(R.id.btn_identify).getVisibility() == android.view.View.VISIBLE);
        history.findViewById(R.id.btn_identify).performClick();
        // The click starts the form later, so the test peeks without consuming until an intent is
        // queued, and only then takes it.
        Wait.until(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent form = shadowOf(history).getNextStartedActivity();
        assertEquals(HandworkIdentifyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(pk, form.getStringExtra("pk_zzstiket"));
        assertEquals("1100000000", form.getStringExtra("fpdm"));
        assertTrue(form.getStringExtra("imgUrl").startsWith("/upload/"));
    }
}
