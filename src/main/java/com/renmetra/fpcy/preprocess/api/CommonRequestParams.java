/*
 * Supplies the shared parameters and base URL for requests sent through RequestHelper.
 * getCommonParams adds the app key, app code, device type and user id, and caches the key, code
 * and user id in fields. getSignParams then adds a request time, a request number and a digest
 * computed over those cached values, plus the stored registration pk. Because the two methods
 * share that state, getCommonParams must run before getSignParams for the signature to cover the
 * common values just sent.
 */
package com.renmetra.fpcy.preprocess.api;

import android.text.TextUtils;
import android.util.Base64;

import com.renmetra.fpcy.BaseApplication;
import com.renmetra.fpcy.preprocess.util.CryptoUtil;
import com.renmetra.fpcy.preprocess.util.DateFormats;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.utils.PluginConfig;
import com.frame.core.base.http.client.HttpConfig;
import com.frame.core.base.utils.DeviceUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonRequestParams extends HttpConfig {

    private boolean enabled;

    /**
     * Written by getCommonParams and read by getSignParams; before the first getCommonParams call
     * they are null and enter the signature as the text null.
     */
    private String appKey;
    private String appCode;
    private String userId;

    public CommonRequestParams() {
        this.enabled = true;
    }

    public CommonRequestParams(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Map getHeaders() {
        // Adds no extra headers; each call returns a new empty map.
        return new HashMap();
    }

    @Override
    public Map getCommonParams() {
        Map<String, String> params = new HashMap<>();
        appKey = PluginConfig.getInstance().getAppKey();
        params.put("appkey", appKey);
        // Falls back to the package name when the app channel is empty. userId likewise
        // falls back to the device id when the uid is empty.
        appCode = TextUtils.isEmpty(((BaseApplication) BaseApplication.getInstance()).getAppChannel()) ? "com.renmetra.fpcy" : ((BaseApplication) BaseApplication.getInstance()).getAppChannel();
        params.put("appcode", appCode);
        params.put("devicetype", "0");
        userId = TextUtils.isEmpty(PluginConfig.getInstance().getUid()) ? DeviceUtils.getDeviceId(BaseApplication.getAppContext())
                : PluginConfig.getInstance().getUid();
        params.put("pk_user", userId);

        return params;
    }

    @Override
    public Map getSignParams() {
        Map<String, String> params = new HashMap<>();

        String reqTime = DateFormats.REQUEST_TIME_FORMAT.format(new Date());
        params.put("reqtime", reqTime);
        String reqNo = DateFormats.REQUEST_NO_FORMAT.format(new Date());
        params.put("reqno", reqNo);
        // The signature input joins reqTime, appKey, appCode, userId and reqNo in that order. It
        // is Base64-encoded without line wraps, stripped of whitespace and '*', prefixed with a
        // fixed string and then digested. For example, values t, k, c, u and n encode the text
        // tkcun.
        String sign = CryptoUtil.digest("SIGN_SALT_PLACEHOLDER" + Base64.encodeToString((reqTime + appKey + appCode + userId + reqNo).getBytes(), Base64.NO_WRAP).replaceAll("[\\s*\t\n\r]", ""));
        params.put("reqauthkey", sign);

        String pkReg = PreferenceHelper.getString("pk_userregister", null);
        // null when no registration pk is stored, such as before login.
        params.put("pk_reguser", pkReg);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.service.example";
    }

}
