/*
 * Fetches an SMS verification challenge without adding any parameters. It turns the challenge's
 * file path into a download address and hands it to LoginActivity.sendSmsCode; failures only show
 * the server message.
 */
package com.renmetra.fpcy.module.login.request;

import com.renmetra.fpcy.module.login.LoginActivity;
import com.renmetra.fpcy.module.login.model.SMSDao;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ToastUtils;
import com.frame.core.base.views.AbsBaseActivity;

import org.json.JSONObject;

/**
 * @desc: 短信验证码
 */
public class VerifyCodeRequest extends RequestListener<AbsBaseActivity, SMSDao> {


    public VerifyCodeRequest(AbsBaseActivity context, Boolean isShowPd) {
        super(context, isShowPd);
    }

    @Override
    public void onSuccess(AbsBaseActivity context, int id, SMSDao obj, String msg, JSONObject jsonObj) {
        if (obj != null && context instanceof LoginActivity) {
            // The returned file value becomes the filePath query of the fixed download endpoint,
            // so the activity receives a full address rather than a server path. A null file
            // yields the text null inside that address.
            obj.setFile("http://app.fileserver.example/user/downImage.json?filePath=" + obj.getFile());
            ((LoginActivity) context).sendSmsCode(obj);
        }
    }

    @Override
    public void onFailure(AbsBaseActivity context, int id, SMSDao obj, String msg) {
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public void onProgress(AbsBaseActivity context, long count, long current) {

    }

    @Override
    public String getUrl() {
        return "/user/verifycode.json";
    }

}
