package com.renmetra.fpcy.module.pay;

/**
 * 微信支付相关常量
 */

public interface WxConstants {
    /**
     * The WeChat app id used to create and register the IWXAPI.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";
}
