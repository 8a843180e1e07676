package com.renmetra.fpcy.utils;

/**
 * Description:单独的埋点事件
 */
public interface TrackingEvents {
    //支付成功
    String EVENT_PAY_SUCCESS = "pay_success";

    //“我的”页点击付款
    String EVENT_MINE_PAY_CLICK = "onclick_mine_pay";
    //去支付
    String EVENT_PAY_CLICK = "click_pay";

    //“我的”页点击登录 注册
    String EVENT_MINE_LOGIN_REGISTER_CLICK = "onclick_mine_login_register";

    //“登录”页点击登录
    String EVENT_LOGIN_CLICK = "onclick_login";

    //扫描识别
    String EVENT_SCAN_IDENTIFY = "scan_identify";

    //拍照识别
    String EVENT_CAMERA_IDENTIFY = "camera_identify";

    //历史查验页面,点击清除已查询历史
    String EVENT_HISTORY_CLEAR_CLICK = "onclick_history_clear";

    //历史查验页面,点击导出全部查验结果
    String EVENT_HISTORY_EXPORT_CLICK = "onclick_history_export";

    //无可支付次数
    String EVENT_NO_COUNT_TO_PAY = "no_count_to_pay";

    //进入手工查验页面
    String EVENT_HADNWORK_IDENTIFY_PAGE = "hadnwork_identify_page";

    //手工查验确认
    String EVENT_HADNWORK_IDENTIFY_CONFIRM = "hadnwork_identify_confirm";
}
