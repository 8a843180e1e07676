/*
 * Static helpers that add the app's standard fields to request parameters. buildParamMap returns a
 * fresh map with system type, version, device message, stored token, company and account values,
 * and a trace id. The with… methods and commonParams add subsets of those fields to a caller's
 * HttpParams and return that same object, so the calls can be chained. fromMap copies values from
 * an account map into HttpParams, sets operate to 202 and finishes with commonParams.
 */
package com.renmetra.fpcy.preprocess.api;

import com.renmetra.fpcy.BaseApplication;
import com.renmetra.fpcy.preprocess.util.DeviceInfo;
import com.frame.core.base.log.Logger;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.frame.core.base.http.HttpParams;
import com.frame.core.base.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static Map buildParamMap() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("systype", "0");
        params.put("versionno", "322");
        params.put("devicmsg", DeviceInfo.getDeviceMsg());
        params.put("token", PreferenceHelper.getPreferences().getString("token", ""));
        params.put("sourcesys", "xwwy");
        params.put("tcorp", PreferenceHelper.getPreferences().getString("tcorp", ""));
        params.put("corp", PreferenceHelper.getPreferences().getString("corp", ""));
        params.put("account_id", PreferenceHelper.getPreferences().getString("account_id", ""));
        // The fields above default to an empty string, but ucode is null when no account is
        // stored.
        params.put("ucode", PreferenceHelper.getString("account", null));
        // traceId joins the device id and the current milliseconds with no separator. For example,
        // device id d1 at 1000 ms gives d11000, so the value changes from call to call.
        params.put("traceId", DeviceUtils.getDeviceId(BaseApplication.getAppContext()) + System.currentTimeMillis() + "");
        return params;
    }

    /**
     * The map's account value fills both ucode and account, and user_name becomes uname; any key
     * missing from the map is passed to put as null.
     */
    public static HttpParams fromMap(Map<String, String> map) {
        HttpParams params = new HttpParams();
        params.put("corp", map.get("corp"));
        params.put("tcorp", map.get("tcorp"));
        params.put("cname", map.get("cname"));
        params.put("ucode", map.get("account"));
        params.put("account_id", map.get("account_id"));
        params.put("account", map.get("account"));
        params.put("uname", map.get("user_name"));
        params.put("operate", "202");
        params = commonParams(params);
        return params;
    }

    public static HttpParams commonParams(HttpParams params) {
        params.put("systype", "0");
        params.put("versionno", "322");
        params.put("devicmsg", DeviceInfo.getDeviceMsg());
        params.put("sourcesys", "xwwy");
        // Logs the full parameter set at error level on every call.
        Logger.e("parmas ", params.toString());
        return params;
    }

    /**
     * Adds the same base fields as commonParams plus the stored token, which defaults to an empty
     * string.
     */
    public static HttpParams withToken(HttpParams params) {
        params.put("systype", "0");
        params.put("versionno", "322");
        params.put("devicmsg", DeviceInfo.getDeviceMsg());
        params.put("token", PreferenceHelper.getPreferences().getString("token", ""));
        params.put("sourcesys", "xwwy");
        return params;
    }

    /**
     * Adds withToken's fields plus the company and account values; ucode is again null when no
     * account is stored.
     */
    public static HttpParams withCorpInfo(HttpParams params) {
        params.put("systype", "0");
        params.put("versionno", "322");
        params.put("devicmsg", DeviceInfo.getDeviceMsg());
        params.put("token", PreferenceHelper.getPreferences().getString("token", ""));
        params.put("sourcesys", "xwwy");
        params.put("tcorp", PreferenceHelper.getPreferences().getString("tcorp", ""));
        params.put("corp", PreferenceHelper.getPreferences().getString("corp", ""));
        params.put("account_id", PreferenceHelper.getPreferences().getString("account_id", ""));
        params.put("ucode", PreferenceHelper.getString("account", null));
        return params;
    }

    /**
     * Here the token default is null, not the empty string used by withToken and withCorpInfo.
     * xwwy_sessionid is the bare device id, while traceId appends the time.
     */
    public static HttpParams withUserInfo(HttpParams params) {
        params.put("userid", UserInfo.getUserId());
        params.put("corp_id", UserInfo.getCorpId());
        params.put("traceId", DeviceUtils.getDeviceId(BaseApplication.getAppContext()) + System.currentTimeMillis() + "");
        params.put("xwwy_sessionid", DeviceUtils.getDeviceId(BaseApplication.getAppContext()));
        params.put("token", PreferenceHelper.getString("token", null));
        params.put("systype", "0");
        return params;
    }

    /**
     * Adds only the session fields, with no user, corp or token values.
     */
    public static HttpParams withSession(HttpParams params) {
        params.put("traceId", DeviceUtils.getDeviceId(BaseApplication.getAppContext()) + System.currentTimeMillis() + "");
        params.put("xwwy_sessionid", DeviceUtils.getDeviceId(BaseApplication.getAppContext()));
        params.put("systype", "0");
        return params;
    }

}
