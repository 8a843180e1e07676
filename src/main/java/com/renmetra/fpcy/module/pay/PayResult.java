/*
 * Wraps the string map returned by the Alipay SDK. It picks out the resultStatus, result and memo
 * entries, and it holds the status codes that callers compare against; AlipayOrderRequest checks
 * STATUS_SUCCESS.
 */
package com.renmetra.fpcy.module.pay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_PROCESSING = "8000";
    public static final String STATUS_CANCELLED = "6001";
    public static final String STATUS_NETWORK_ERROR = "6002";
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null, which AlipayOrderRequest's status check treats as a
        // failure.
        if (rawResult == null) {
            return;
        }

        // Keys other than these three are ignored, and a missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
