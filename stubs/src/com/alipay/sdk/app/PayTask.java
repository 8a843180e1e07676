package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (a billing service, not rebuilt). Every payment
 * answers unpaid (resultStatus 4000) unless a test has called answerPaidForTest(true), in which
 * case it answers paid (9000) without charging anything.
 */
public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Unlike the SDK, which runs Alipay's payment flow, this only builds a fixed map and ignores
     * showLoading.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "4000");
        result.put("memo", answerPaid ? "" : "订单支付失败");
        result.put("result", answerPaid ? orderInfo : "");
        return result;
    }
}
