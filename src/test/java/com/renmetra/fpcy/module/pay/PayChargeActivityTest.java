/*
 * Tests the charge screen against the stub server. It covers product rows loaded from the server,
 * the rule that exactly one row is checked, the network-failure view with retry, and ordering
 * through WeChat and Alipay. setUp logs in a fresh phone for each test. open() builds the activity
 * and waits for the three product rows, because the list arrives asynchronously. The Alipay test
 * flips the payment SDK's test switch, which tearDown resets, and it ends on the success screen
 * once the server has recorded the payment.
 */
package com.renmetra.fpcy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.frame.core.base.Wait;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayChargeActivityTest {

    private PayChargeActivity activity;
    private String phone;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        // Millis modulo 10^8 gives up to eight digits after the 123 prefix, so each test works
        // with a new user on the shared stub server.
        phone = "123" + System.currentTimeMillis() % 100000000;
        StubServer.login(phone);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, because the paid answer is static SDK state
        // that would otherwise carry into the next test.
        PayTask.answerPaidForTest(false);
    }

    private ViewGroup products() {
        return activity.findViewById(R.id.ll_pay_product_container);
    }

    /**
     * Rows are the container's children in server order: row 0 is the 10-check product, and row 2
     * is the last of three.
     */
    private CheckBox check(int row) {
        return products().getChildAt(row).findViewById(R.id.cb_pay_check);
    }

    private void open() {
        activity = Robolectric.buildActivity(PayChargeActivity.class).setup().get();
        Wait.until(() -> products().getChildCount() == 3);
    }

    @Test
    public void productsAreRowsWithOneChecked() {
        open();
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_account_phone)).getText().toString());
        assertEquals("10次查验", ((TextView) products().getChildAt(0).findViewById(R.id.tv_pay_name)).getText().toString());
        // an amount without a dot gets ".00", one with a dot is shown as it comes
        assertEquals("￥5.00", ((TextView) products().getChildAt(0).findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals("￥69.9", ((TextView) products().getChildAt(2).findViewById(R.id.tv_pay_money)).getText().toString());
        assertTrue(check(0).isChecked());
        // Checking row 2 unchecks row 0, and the attempt to uncheck row 2 is refused, so one row
        // always stays checked.
        check(2).setChecked(true);
        assertFalse(check(0).isChecked());
        check(2).setChecked(false);
        assertTrue(check(2).isChecked());
        // The divider is hidden on the last row.
        assertEquals(View.GONE, products().getChildAt(2).findViewById(R.id.line).getVisibility());
    }

    @Test
    public void failedQueryShowsTheErrorViewUntilRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(PayChargeActivity.class).setup().get();
        // Draining the main looper lets the failed query post its toast and error view before the
        // assertions run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        TextView retry = activity.findViewById(R.id.status_retry);
        assertEquals("重新加载", retry.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        // The retry queries again with the network restored, so the same three rows arrive.
        Wait.until(() -> products().getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_state_layout).getVisibility());
    }

    @Test
    public void wechatOrderGoesToTheWechatSdk() throws Exception {
        ShadowLog.clear();
        open();
        Wait.click(activity.findViewById(R.id.btn_pay));
        // The WeChat SDK call is visible only as a log line containing sendReq. The server log
        // then shows that the order was placed for P10, the default checked product.
        Wait.until(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendReq")));
        assertTrue(StubServer.lastInLog("genWXOrder.json \\{pk_product=(P10)") != null);
    }

    @Test
    public void alipayPaymentIsQueriedAndConfirmedByTheServersNotice() throws Exception {
        final List<Integer> events = new ArrayList<>();
        EventBusUtils.register(event -> events.add(event.getCode()));
        open();
        check(1).setChecked(true);
        activity.findViewById(R.id.rb_ali_pay).performClick();
        Wait.click(activity.findViewById(R.id.btn_pay));
        // With the test switch off, the Alipay SDK answers unpaid, so the first attempt ends in
        // the failure toast.
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        PayTask.answerPaidForTest(true);
        Wait.click(activity.findViewById(R.id.btn_pay));
        // The SDK now answers paid but the server has no record of it yet, so the screen toasts an
        // error and posts event 1004.
        Wait.until(() -> "支付异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.contains(1004));

        // The Alipay order id is read back from the server log and marked paid. Event 1004 is then
        // posted again so the screen checks once more and finishes.
        StubServer.notifyPaid(StubServer.lastInLog("\"orderId\":\"(A\\d+)\""));
        EventBusUtils.post(new Event(1004));
        Wait.until(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        // The success screen is built from the intent the charge screen started, so its labels
        // show what was handed over.
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("已成功充值 20元", ((TextView) paid.findViewById(R.id.tv_mny_1)).getText().toString());
        assertEquals("50张", ((TextView) paid.findViewById(R.id.tv_pay_num)).getText().toString());
        assertEquals(phone, ((TextView) paid.findViewById(R.id.tv_pay_phone)).getText().toString());
        assertTrue(((TextView) paid.findViewById(R.id.tv_pay_ts)).getText().toString().startsWith("20"));
        // Row 1 adds 50 checks to the new user's 3, giving 53 on the server.
        assertEquals("53", StubServer.post("/user/query.json").getJSONObject("data").getString("remainnum"));
    }
}
