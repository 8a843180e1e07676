/*
 * Queries the user record for one registration key. When a model comes back, it overwrites the
 * same four preference keys that LoginRequest writes, then asks a MineFragment caller to refresh
 * with updateLoginState(false). Failures are silent and leave stored values as they were, and a
 * null model likewise changes nothing.
 */
package com.renmetra.fpcy.module.login.request;

import com.renmetra.fpcy.module.login.model.LoginInfoModel;
import com.renmetra.fpcy.module.mine.MineFragment;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.views.fragment.AbsBaseFragment;

import org.json.JSONObject;

/**
 * @desc: 用户信息
 */
public class UserInfoRequest extends RequestListener<AbsBaseFragment, LoginInfoModel> {

    public UserInfoRequest(AbsBaseFragment context, String pkReguser) {
        // Unlike the login and SMS requests, this uses the one-argument base constructor.
        super(context);
        addParam("pk_reguser", pkReguser);
    }

    @Override
    public void onSuccess(AbsBaseFragment context, int id, LoginInfoModel obj, String msg, JSONObject jsonObj) {
        if (obj != null) {
            PreferenceHelper.put("pk_userregister", obj.getPk_userregister());
            PreferenceHelper.put("remainnum", obj.getRemainnum());
            PreferenceHelper.put("vphone", obj.getVphone());
            PreferenceHelper.put("sucnum", obj.getSucnum());
            // Preferences are written first, so they already hold the new values when
            // updateLoginState runs.
            if(context instanceof MineFragment){
                ((MineFragment)context).updateLoginState(false);
            }
        }
    }

    @Override
    public void onFailure(AbsBaseFragment context, int id, LoginInfoModel obj, String msg) {
    }

    @Override
    public void onProgress(AbsBaseFragment context, long count, long current) {

    }

    @Override
    public String getUrl() {
        return "/user/query.json";
    }
}
