/*
 * Asks the server to send an SMS to the given mobile, passing vcode along, and reports the
 * outcome. Both paths toast the server message. Only when the caller is a LoginActivity does
 * success hide its SMS dialog or failure call onSmsRequestFailed; other callers get the toast
 * alone.
 */
package com.renmetra.fpcy.module.login.request;

import com.renmetra.fpcy.module.login.LoginActivity;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;

import org.json.JSONObject;

public class SendSmsRequest extends RequestListener<AbsBaseActivity, String> {

    /**
     * vcode is sent unchanged, and an empty mobile is not checked here.
     */
    public SendSmsRequest(AbsBaseActivity context, String mobile, String vcode) {
        super(context, true);
        addParam("mobile", mobile);
        addParam("vcode", vcode);
    }

    @Override
    public void onSuccess(AbsBaseActivity context, int id, String obj, String msg, JSONObject jsonObj) {
        ToastUtils.getInstance().show(msg);
        if(context instanceof LoginActivity){
            ((LoginActivity)context).hideSmsDialog();
        }
    }

    @Override
    public void onFailure(AbsBaseActivity context, int id, String obj, String msg) {
        ToastUtils.getInstance().show(msg);
        if(context instanceof LoginActivity){
            ((LoginActivity)context).onSmsRequestFailed();
        }
    }

    @Override
    public void onProgress(AbsBaseActivity context, long count, long current) {

    }

    @Override
    public String getUrl() {
        return "/user/sendSms.json";
    }

}
