/*
 * Posts the phone number and SMS code to the login endpoint. On a non-null result it saves the
 * user's key, phone and counters, posts event 1001, optionally opens payment, records the login
 * with the analytics SDK and closes the calling screen. A success with a null model does nothing,
 * so the screen stays open, and a failure only shows the server message.
 */
package com.renmetra.fpcy.module.login.request;

import com.renmetra.fpcy.module.login.model.LoginInfoModel;
import com.renmetra.fpcy.module.pay.PayChargeActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 登录
 */
public class LoginRequest extends RequestListener<AbsBaseActivity, LoginInfoModel> {

    /**
     * A value of 1 opens PayChargeActivity after login; any other value skips it.
     */
    private final int payFlag;

    public LoginRequest(AbsBaseActivity context, String vphone, String smsCode, int payFlag) {
        super(context, true);
        this.payFlag = payFlag;
        addParam("vphone", vphone);
        addParam("smscode", smsCode);
    }

    @Override
    public void onSuccess(AbsBaseActivity context, int id, LoginInfoModel obj, String msg, JSONObject jsonObj) {
        if (obj != null) {
            PreferenceHelper.put("pk_userregister", obj.getPk_userregister());
            PreferenceHelper.put("remainnum", obj.getRemainnum());
            PreferenceHelper.put("vphone", obj.getVphone());
            PreferenceHelper.put("sucnum", obj.getSucnum());
            com.frame.core.base.event.EventBusUtils.post(new com.frame.core.base.event.Event(1001));
            // Started before context.finish(), so the payment screen is launched from the
            // still-live login screen.
            if (payFlag == 1) {
                PayChargeActivity.start(context);
            }




            try {
                JSONObject properties = new JSONObject();
                // Minute precision in the device's default time zone; seconds are dropped.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                properties.put("last_login_time", time);
                properties.put("phone_number", obj.getVphone());
                SensorsDataAPI.sharedInstance().profileSet(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().login(obj.getPk_userregister());
            context.finish();
        }
    }

    @Override
    public void onFailure(AbsBaseActivity context, int id, LoginInfoModel obj, String msg) {
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public void onProgress(AbsBaseActivity context, long count, long current) {

    }

    @Override
    public String getUrl() {
        return "/user/login.json";
    }

}
