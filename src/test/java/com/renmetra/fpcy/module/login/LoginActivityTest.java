/*
 * Tests the phone login screen against the stub server. Input checks run in a fixed order before
 * anything is sent. Asking for an SMS code opens a captcha dialog, where clicks are mapped from a
 * 600 x 240 space onto the picture; the stub server gives the correct targets and then the SMS
 * code. A successful login stores the user's preferences, posts a bus event and opens the charge
 * screen. A wrong code keeps the screen open.
 */
package com.renmetra.fpcy.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.core.base.Wait;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    /**
     * nextInt(89999999) gives 0 to 89999998, and adding 10000000 gives 10000000 to 99999998, so
     * the phone always has 11 digits and starts with 139.
     */
    private final String phone = "139" + (10000000 + new Random().nextInt(89999999));

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Wait.click gives the click time to post its toast before the latest toast text is read.
     */
    private String toastAfterClick(int id) {
        Wait.click(activity.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksPhoneAndCodeBeforeSending() {
        // The first check that fails decides the toast: empty phone, malformed phone, missing
        // code, then code format. The obtain-code button checks the phone number in the same way.
        start(new Intent());
        assertEquals("请输入手机号", toastAfterClick(R.id.btn_login));
        type(R.id.mobileEditText, "1390000");
        assertEquals("请输入正确的手机号", toastAfterClick(R.id.btn_login));
        assertEquals("请输入正确的手机号", toastAfterClick(R.id.tv_obtain_vcode));
        type(R.id.mobileEditText, phone);
        assertEquals("请输入验证码", toastAfterClick(R.id.btn_login));
        type(R.id.et_ver_code, "123");
        assertEquals("验证码格式错误", toastAfterClick(R.id.btn_login));
    }

    /**
     * Dispatches a single down event at (x, y), in view coordinates, timed at the current uptime.
     */
    private void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Dialog captchaDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.sms_code_layout) != null) return dialog;
        }
        throw new AssertionError("no captcha dialog");
    }

    /** Clicks the points (in the captcha's 600 x 240 space) on the dialog's picture. */
    private void click(int[][] points) {
        CodeLayout code = captchaDialog().findViewById(R.id.sms_code_layout);
        // The picture's height is 2/5 of its width. With a width of 1200, the point (300, 120)
        // maps to (600, 240).
        for (int[] p : points) touch(code, p[0] * code.codeLayoutWidth / 600f, p[1] * code.codeLayoutWidth * 2 / 5f / 240f);
        captchaDialog().findViewById(R.id.sms_submit).performClick();
    }

    @Test
    public void captchaThenSmsCodeSignsInAndOpensChargeScreenFromBuyButton() throws Exception {
        final List<Integer> events = new ArrayList<>();
        EventBusUtils.register(event -> events.add(event.getCode()));
        start(new Intent().putExtra("login_type", 1));
        type(R.id.mobileEditText, phone);
        TextView obtain = activity.findViewById(R.id.tv_obtain_vcode);
        Wait.click(obtain);
        // The presenter exists only after the click has been handled, so the test waits for it
        // before reading its state.
        Wait.until(() -> activity.presenter != null);
        assertFalse(obtain.isEnabled());
        assertTrue(activity.presenter.isShowing());

        // refresh: a new picture; wrong points: still open, with a new picture
        List<GridBounds> shown = activity.presenter.getPointList();
        captchaDialog().findViewById(R.id.sms_refresh).performClick();
        shown = waitForNewPicture(shown);
        // These points are not the targets. The dialog stays open and loads a new picture.
        click(new int[][]{{100, 60}, {300, 120}, {500, 180}});
        waitForNewPicture(shown);
        assertTrue(activity.presenter.isShowing());

        // The stub server reports the targets of the last picture it served, and clicking them
        // closes the dialog and sends the SMS code.
        click(StubServer.lastCaptchaTargets());
        Wait.until(() -> !activity.presenter.isShowing());
        String code = StubServer.lastSmsCode(phone);

        type(R.id.et_ver_code, code);
        Wait.click(activity.findViewById(R.id.btn_login));
        Wait.until(activity::isFinishing);
        // Login stores the phone, a user key starting with U, and the counts the server returned.
        assertEquals(phone, PreferenceHelper.getString("vphone", null));
        assertTrue(PreferenceHelper.getString("pk_userregister", "").startsWith("U"));
        assertEquals("3", PreferenceHelper.getString("remainnum", null));
        assertEquals("0", PreferenceHelper.getString("sucnum", null));
        assertTrue(events.contains(1001));
        // With login_type 1, a finished login goes on to the charge screen.
        assertEquals(PayChargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the dialog shows a new picture: each picture gets a new list of clicked points. */
    private List<GridBounds> waitForNewPicture(List<GridBounds> old) {
        // The comparison is by reference, because each new picture replaces the list object rather
        // than changing it.
        Wait.until(() -> activity.presenter.getPointList() != old);
        return activity.presenter.getPointList();
    }

    @Test
    public void wrongSmsCodeKeepsTheScreen() throws Exception {
        start(new Intent());
        type(R.id.mobileEditText, phone);
        type(R.id.et_ver_code, "000000");
        Wait.click(activity.findViewById(R.id.btn_login));
        // The wrong-code toast arrives after the server replies, and the screen stays open without
        // saving the phone.
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNotEquals(phone, PreferenceHelper.getString("vphone", null));
    }
}
