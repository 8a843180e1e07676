/*
 * Static wrapper around the Unicorn customer-service SDK. init registers the SDK with the
 * application instance, the options from buildOptions and a GlideImageLoader. openServiceChat
 * opens the chat screen tagged with the page it came from. syncUserInfo reads the stored user id,
 * token, phone and mail through PreferenceHelper and sends them as a JSON array of key/value
 * items. logout forwards to the SDK.
 */
package com.renmetra.fpcy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.fpcy.BaseApplication;
import com.renmetra.fpcy.R;
import com.renmetra.fpcy.module.MainActivity;
import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceHelper {

    /**
     * Keeps the options object last built by buildOptions, which is the same one passed to init,
     * so it stays reachable afterwards; it is null until init runs.
     */
    public static YSFOptions ysfOptions;
    /**
     * 初始化参数
     */
    public static void init() {
        Unicorn.init(BaseApplication.getInstance(), "YOUR_QIYU_APP_KEY", buildOptions(), new GlideImageLoader(BaseApplication.getInstance()));
    }

    /**
     * 一些配置项(通知栏提醒，机器人消息等),具体可以查阅官方文档.
     * @return 配置项
     */
    private static YSFOptions buildOptions() {
       YSFOptions options = new YSFOptions();
       options.statusBarNotificationConfig = new StatusBarNotificationConfig();
       options.statusBarNotificationConfig.notificationSmallIconId = R.drawable.applogo_small;
       options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
       //点击机器人消息中的链接时，用浏览器打开
        options.onBotEventListener = new OnBotEventListener() {

            @Override
            public boolean onUrlClick(Context context, String url) {
                // The URL goes to whichever app handles ACTION_VIEW, and startActivity throws
                // ActivityNotFoundException if no app does.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                // 返回true表示已处理此次点击
                return true;
            }
        };
       ysfOptions = options;
       return ysfOptions;
    }

    /**
     * 打开客服页面,页面标题为"我的客服"
     * @param context
     * @param sourceUrl 咨询来源页面地址
     * @param sourceTitle 咨询来源页面标题
     */
    public static void openServiceChat(Context context, String sourceUrl, String sourceTitle) {
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        Unicorn.openServiceActivity(context, "我的客服", source);
    }

    /**
     * 同步用户信息到服务器
     */
    public static void syncUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        // Each missing preference comes back as null, so the user id, token, phone or email sent
        // can be null.
        String userRegister = PreferenceHelper.getString(PrefKeys.PREF_USER_REGISTER, null);
        userInfo.userId =userRegister ;
        String token = PreferenceHelper.getString("token", null);
        userInfo.authToken = token;
        String phone =PreferenceHelper.getString(PrefKeys.PREF_VPHONE, null);
        String email =PreferenceHelper.getString("mail", null);
        // avatar is always null here, and toString turns the array into the JSON text that the
        // data field holds.
        userInfo.data = buildUserInfoData(phone,phone,email,null).toString();
        Unicorn.setUserInfo(userInfo);
    }

    /**
     * 拼接用户信息数据:真实姓名、手机号、邮箱和头像
     */
    private static JSONArray buildUserInfoData(String realname, String mobile, String email, String avatar) {
        // Items are added in a fixed order: real_name, mobile_phone, email, avatar. None of them
        // is hidden, indexed, labelled or linked.
        JSONArray data = new JSONArray();
        data.put(buildItem("real_name", realname, false, -1, null, null));
        data.put(buildItem("mobile_phone", mobile, false, -1, null, null));
        data.put(buildItem("email", email, false, -1, null, null));
        data.put(buildItem("avatar", avatar, false, -1, null, null));
        return data;
    }

    /**
     * Optional fields are added only when they are set: hidden only when true, index only when 0
     * or more, and label and href only when non-empty. With false, -1 and nulls the item has just
     * key and value, and because JSONObject.put with a null value removes the mapping,
     * buildItem("email", null, false, -1, null, null) yields {"key":"email"}.
     */
    private static JSONObject buildItem(String key, Object value, boolean hidden,int index, String label, String href) {
        JSONObject item = new JSONObject();
        try {
            item.put("key", key);
            item.put("value", value);
            if (hidden) {
                item.put("hidden", true);
            }
            if (index >=0) {
                item.put("index", index);
            }
            if (!TextUtils.isEmpty(label)) {
                item.put("label", label);
            }
            if (!TextUtils.isEmpty(href)) {
                item.put("href", href);
            }
        } catch (JSONException e) {
            // Any JSONException is printed, and the item built so far is still returned.
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 退出登录时。通知客服
     */
    public static void logout() {
        Unicorn.logout();
    }

}
