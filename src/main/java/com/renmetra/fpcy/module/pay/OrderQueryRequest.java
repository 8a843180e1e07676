/*
 * Asks the server for the state of one order after payment and acts on it. An orderstate of 1 logs
 * a "pay_success" analytics event, opens PaySuccessActivity with the amount, count and time from
 * the reply, and finishes the calling activity. Any other state shows "支付异常", and a null reply
 * does nothing.
 */
package com.renmetra.fpcy.module.pay;

import com.renmetra.fpcy.module.pay.model.PayResultInfoModel;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.AnalyticsUtils;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;

import org.json.JSONObject;

public class OrderQueryRequest extends RequestListener<AbsBaseActivity, PayResultInfoModel> {

    public OrderQueryRequest(AbsBaseActivity activity, String orderId) {
        super(activity, true);
        addParam("orderId", orderId);
    }

    @Override
    public void onSuccess(AbsBaseActivity activity, int status, PayResultInfoModel data, String msg, JSONObject allData) {
        if (data != null) {
            if (data.getOrderstate() == 1) {
                AnalyticsUtils.onEvent(activity, "pay_success");
                PaySuccessActivity.start(activity, data.getMny(), data.getNum(), data.getTs());
                // Finishing closes the charge screen, so leaving the success screen does not
                // return to it.
                activity.finish();
            } else {
                ToastUtils.getInstance().show("支付异常");
            }
        }
    }

    @Override
    public void onFailure(AbsBaseActivity activity, int code, PayResultInfoModel data, String msg) {
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public String getUrl() {
        return "/alipay/queryOrder.json";
    }

    @Override
    public void onProgress(AbsBaseActivity activity, long total, long count) {

    }
}
