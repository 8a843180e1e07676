/*
 * Read-only holder of a payment order's server fields; nothing but the response fills them, so
 * absent keys stay null or 0.
 */
package com.renmetra.fpcy.module.pay.model;

/**
 * An order made for a payment: pay_type 0 is Alipay, whose order string alipay_result is handed to
 * its SDK.
 */
public class PayRequestModel {

    private String orderId;
    private int pay_type;
    private String alipay_result;

    public String getOrderId() {
        return orderId;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getAlipay_result() {
        return alipay_result;
    }
}
