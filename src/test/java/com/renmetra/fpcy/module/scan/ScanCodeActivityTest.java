/*
 * Drives the scan screen by calling its decode handler directly with ZXing results, under a camera
 * shadow that records the last camera opened and can be told to refuse. open() creates the
 * activity, which the licence check has already marked as finishing, then calls onScanReady by
 * hand before start and resume so scanning goes on behind it. Outcomes are read from started
 * intents, dialogs, toasts, view visibility and the stub server. The cases are a valid invoice, a
 * non-invoice code, the 30-second timeout, an unreadable code, no checks left, a logged-out user,
 * a refused camera and the torch. The last test covers the library's own scan screen, which
 * returns the decoded text as an activity result.
 */
package com.renmetra.fpcy.module.scan;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylaria.scanqrlib.RecordingCamera;
import com.cylaria.scanqrlib.ScanActivity;
import com.cylaria.scanqrlib.ScanLauncher;
import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.history.detail.FpDetailActivity;
import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class ScanCodeActivityTest {

    private ScanCodeActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    /** The licence check closes the screen at start; the test goes on behind it. */
    private void open() {
        // Robolectric decodes no media: it is told how long the beep is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Stopping at create lets onScanReady be called before the start and resume steps run.
        ActivityController<ScanCodeActivity> controller = Robolectric.buildActivity(ScanCodeActivity.class).create();
        activity = controller.get();
        assertTrue(activity.isFinishing());
        activity.onScanReady();
        controller.start().resume();
    }

    private void decode(String text) {
        // The result carries no raw bytes or points, and no barcode bitmap is passed with it.
        activity.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Pops the next started intent and gives its class name, or null when nothing is queued.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void invoiceCodeIsCheckedAndItsRecordOpened() throws Exception {
        StubServer.login("137" + System.currentTimeMillis() % 100000000);
        final List<Integer> events = new ArrayList<>();
        EventBusUtils.register(event -> events.add(event.getCode()));
        open();
        assertEquals("扫码识别", ((TextView) activity.findViewById(R.id.c_title_left_textview)).getText().toString());

        // The stub server builds a valid invoice code for the amount 118.87, so the check succeeds
        // and a record comes back.
        decode(StubServer.invoiceCode("118.87"));
        // The beep player is a private field, read by reflection to confirm that it started on a
        // successful decode.
        MediaPlayer beep = ReflectionHelpers.getField(activity, "beepPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FpDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives state 2 and a record key starting with T, both taken from the
        // server's answer.
        assertEquals(2, detail.getIntExtra("invstate", -1));
        assertTrue(detail.getStringExtra("pk_zzstiket").startsWith("T"));

        activity.onBackPressed();
        // Leaving the scan screen after a check posts event 1001.
        assertTrue(events.contains(1001));
    }

    @Test
    public void codeThatIsNoInvoiceCanBeCopied() {
        open();
        decode("https://example.org/not-an-invoice");
        // A code that is not an invoice opens a dialog; its positive button copies the raw text to
        // the clipboard.
        assertEquals("二维码非法", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/not-an-invoice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thirtySecondsWithoutResultShowFailurePanelUntilRescan() {
        open();
        View failed = activity.findViewById(R.id.container_ll_scan_failed);
        // At 29 seconds of looper time the panel is still hidden; one more second, reaching 30,
        // shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.GONE, failed.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(activity.getString(R.string.tips_scan_code_failed),
                ((TextView) activity.findViewById(R.id.tv_scan_fail_description)).getText().toString());
        activity.findViewById(R.id.btn_reScan).performClick();
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void unreadableCodeShowsStatusAndNoChecksLeftOffersToBuy() throws Exception {
        StubServer.login("136" + System.currentTimeMillis() % 100000000);
        open();
        // The code is comma-separated like an invoice code but has a letters field, and the test
        // expects the status layout to report it as unreadable.
        decode("01,10,044001900111,28614326,abc,2020,1234567");
        Wait.until(() -> activity.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE);
        assertEquals("发票二维码无法识别", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());

        // Three checks through the API use up a new user's three, so the next decode gets the
        // no-checks dialog.
        for (int i = 0; i < 3; i++) StubServer.post("/invoice/quickMark.json", "drcode", StubServer.invoiceCode("118.87"));
        decode(StubServer.invoiceCode("118.87"));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive) != null);
        View buy = ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive);
        buy.performClick();
        assertEquals(PayChargeActivity.class.getName(), next());
        // Clearing preferences drops the logged-in user, so the next decode puts the login prompt
        // into the failure panel.
        PreferenceHelper.clear();
        decode(StubServer.invoiceCode("118.87"));
        Wait.until(() -> "请先登录".equals(((TextView) activity.findViewById(R.id.tv_scan_fail_description)).getText().toString()));
        // The dialog is called directly while logged out, and its positive button now leads to
        // login instead of the charge screen.
        activity.showNoCountDialog("");
        ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_positive).performClick();
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void closingTheNoChecksDialogScansOn() throws Exception {
        StubServer.login("135" + System.currentTimeMillis() % 100000000);
        for (int i = 0; i < 3; i++) StubServer.post("/invoice/quickMark.json", "drcode", StubServer.invoiceCode("118.87"));
        open();
        decode(StubServer.invoiceCode("118.87"));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_negative) != null);
        // The negative button closes the dialog and leaves the screen open.
        ShadowDialog.getLatestDialog().findViewById(com.frame.core.base.R.id.alert_negative).performClick();
        // scanning goes on: with no result the failure panel comes after the full window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_ll_scan_failed).getVisibility());
    }

    @Test
    public void refusedCameraIsToldToTheUser() {
        open();
        // The static flag makes the camera shadow refuse to open. The finally block resets it so
        // that later tests still get a camera.
        RecordingCamera.refused = true;
        try {
            activity.surfaceCreated(activity.getSurfaceView().getHolder());
        } finally {
            RecordingCamera.refused = false;
        }
        assertEquals("请检查是否打开相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void torchBoxSwitchesTheCameraTorch() {
        open();
        activity.surfaceCreated(activity.getSurfaceView().getHolder());
        // This is the camera that surfaceCreated opened, as captured by the shadow, so its
        // parameters show what the checkbox set.
        Camera camera = RecordingCamera.last;
        ((CheckBox) activity.findViewById(R.id.iv_flash_light)).setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        ((CheckBox) activity.findViewById(R.id.iv_flash_light)).setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void libraryScanScreenReturnsTheTextToItsCaller() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).create().get();
        // The library screen is also finishing right after create, yet onDecodeResult still sets
        // RESULT_OK with the text under the library's extra key.
        assertTrue(scan.isFinishing());
        scan.onDecodeResult(new Result("hello", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("hello", shadowOf(scan).getResultIntent().getStringExtra(ScanLauncher.EXTRA_SCAN_RESULT));
    }
}
