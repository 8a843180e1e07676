/*
 * Read-only holder of one product on sale, keyed by pk_product; num and mny stay strings as
 * received, so they must be parsed before any sum.
 */
package com.renmetra.fpcy.module.pay.model;

/**
 * A check count on sale: num checks for mny yuan.
 */
public class ProductInfoModel {

    private String pk_product;
    private String num;
    private String mny;
    private String remark;

    public String getPk_product() {
        return pk_product;
    }

    public String getNum() {
        return num;
    }

    public String getMny() {
        return mny;
    }

    public String getRemark() {
        return remark;
    }
}
