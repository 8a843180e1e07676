/*
 * Requests an Alipay order for one product, runs the Alipay payment and reports the outcome.
 * onSuccess stores the order id on PayChargeActivity and starts the SDK call on a worker thread.
 * The result map comes back through PayResultHandler, which posts event 1004 on status "9000" so
 * the activity can query the order, and shows "支付失败" for any other status.
 */
package com.renmetra.fpcy.module.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.renmetra.fpcy.module.pay.model.PayRequestModel;
import com.frame.core.base.event.Event;
import com.frame.core.base.event.EventBusUtils;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;

import java.util.Map;

import org.json.JSONObject;

public class AlipayOrderRequest extends RequestListener<AbsBaseActivity, PayRequestModel> {

    private PayResultHandler payHandler;
    private static final int MSG_ALIPAY_RESULT = 1;

    public AlipayOrderRequest(AbsBaseActivity activity, String pkProduct) {
        super(activity, true);
        addParam("pk_product", pkProduct);
    }

    @Override
    public void onSuccess(AbsBaseActivity activity, int status, PayRequestModel data, String msg, JSONObject allData) {
        // A null reply, or a pay_type other than 0, starts nothing.
        if (data != null && data.getPay_type() == 0) {
            // The handler must exist before startAlipay runs, because the worker thread sends its
            // result through it.
            if (payHandler == null) payHandler = new PayResultHandler();
            // The order id is stored before payment starts so the 1004 event handler in
            // PayChargeActivity has an id to query.
            if (activity instanceof PayChargeActivity) {
                ((PayChargeActivity) activity).setOrderId(data.getOrderId());
            }
            startAlipay(activity, data.getAlipay_result());
        }
    }

    private void startAlipay(final AbsBaseActivity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                // Sending the map through the Handler moves result parsing and the toast off the
                // worker thread and into handleMessage.
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onFailure(AbsBaseActivity activity, int code, PayRequestModel data, String msg) {
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public String getUrl() {
        return "/alipay/genOrder.json";
    }

    @Override
    public void onProgress(AbsBaseActivity activity, long total, long count) {

    }

    static class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ALIPAY_RESULT) {
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = result.getResultStatus();
                Log.i("payResult", "payResult:" + result.toString());

                // TextUtils.equals accepts null, so a map without resultStatus also counts as a
                // failure; "6001" or "8000" likewise show "支付失败".
                if (TextUtils.equals(resultStatus, PayResult.STATUS_SUCCESS)) {
                    EventBusUtils.post(new Event(1004));
                } else {
                    ToastUtils.getInstance().show("支付失败");
                }
            }
        }
    }
}
