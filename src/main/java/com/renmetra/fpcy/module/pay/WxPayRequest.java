/*
 * Requests a WeChat Pay order for one product and hands the signed reply to the WeChat app. The
 * fields of the server reply are copied one for one into a PayReq, which is sent through the
 * IWXAPI that PayChargeActivity created and registered. The order id is stored on that activity
 * first, so a later order query can use it.
 */
package com.renmetra.fpcy.module.pay;

import com.renmetra.fpcy.module.pay.model.WXPayRequestModel;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

public class WxPayRequest extends RequestListener<AbsBaseActivity, WXPayRequestModel> {
    private final IWXAPI wxApi;

    public WxPayRequest(AbsBaseActivity activity, String pkProduct, IWXAPI wxApi) {
        super(activity, true);
        this.wxApi = wxApi;
        addParam("pk_product", pkProduct);
    }

    @Override
    public void onSuccess(AbsBaseActivity activity, int status, WXPayRequestModel data, String msg, JSONObject allData) {
        // A null reply sends nothing and leaves the stored order id unchanged.
        if (data != null) {
            if (activity instanceof PayChargeActivity){
                PayChargeActivity pca = (PayChargeActivity) activity;
                pca.setOrderId(data.getOrderId());
            }
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            // Every field comes from the server, the signature included; the client adds nothing
            // to the request.
            req.sign = data.getSign();

            wxApi.sendReq(req);
        }
    }

    @Override
    public void onFailure(AbsBaseActivity activity, int code, WXPayRequestModel data, String msg) {
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public String getUrl() {
        return "/wxpay/genWXOrder.json";
    }

    @Override
    public void onProgress(AbsBaseActivity activity, long total, long count) {

    }
}
