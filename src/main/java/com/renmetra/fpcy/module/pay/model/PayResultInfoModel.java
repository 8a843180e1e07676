/*
 * Read-only holder of an order's state from the server; the amount, the count and the time stay
 * strings as received, so any arithmetic on them needs parsing first.
 */
package com.renmetra.fpcy.module.pay.model;

/**
 * An order as the server knows it: orderstate 1 is paid; mny, num and ts are its amount, check
 * count and time.
 */
public class PayResultInfoModel {

    private int orderstate;
    private String mny;
    private String num;
    private String ts;

    public int getOrderstate() {
        return orderstate;
    }

    public String getMny() {
        return mny;
    }

    public String getNum() {
        return num;
    }

    public String getTs() {
        return ts;
    }
}
