/*
 * Sets up the process on start: the context holder, Umeng, logging, layout scaling and the plugin
 * key first, then Sensors analytics with auto-tracking and common properties. It also keeps the
 * application context and a main-thread handler in static fields for code that has no context of
 * its own. Nothing in the static getters checks for setup, so callers must run after onCreate.
 */
package com.renmetra.fpcy;

import android.content.Context;
import android.os.Handler;

import com.renmetra.fpcy.preprocess.util.PreferenceHelper;
import com.renmetra.fpcy.preprocess.base.BaseCoreApplication;
import com.renmetra.fpcy.utils.PluginConfig;
import com.frame.core.base.autolayout.config.AutoLayoutConfig;
import com.frame.core.base.log.Logger;
import com.frame.core.base.utils.ContextHolder;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends BaseCoreApplication {
    public static Context context;
    private static Handler handler;

    private String appChannel;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context holder is filled before anything else, so any code that reads it during the
        // rest of onCreate gets the application context.
        ContextHolder.getInstance().init(getApplicationContext());
        initUmeng();
        // getAppContext() returns null until this assignment has run.
        context = getApplicationContext();
        // onCreate runs on the main thread, so this no-argument Handler is bound to the main
        // looper and getHandler() posts work to the UI thread.
        handler = new Handler();
        Logger.setEnabled(BuildConfig.LOG_ENABLED);
        // Layout sizes are scaled against a 1080 by 1920 design; a view drawn 540 wide takes half
        // the screen width.
        AutoLayoutConfig.getInstance().setDesignSize(1080, 1920);
        PluginConfig.getInstance().setAppKey("YOUR_APP_KEY");
        // 神策数据接收地址
        final SAConfigOptions saConfigOptions = new SAConfigOptions("https://collect.invoice-check.example/sa?project=production");
        // 开启全埋点
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK | SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_END | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                // 关闭日志
                .enableLog(false);
        // 打开可视化埋点功能
        saConfigOptions.enableVisualizedAutoTrack(true);
        // 打开H5 打通功能
        saConfigOptions.enableJavaScriptBridge(true);

        SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);

        // The analytics SDK must be started before sharedInstance() is used for the super
        // properties and install event below.
        try {
            /**
             * 注册公共属性
             */
            final JSONObject properties = new JSONObject();
            /**
             * 自定义公共属性明细
             */
            properties.put("app_name", "发票查验");
            properties.put("platform_type", "Android");
            // is_login is true when a "pk_userregister" value is stored. It is read only once, at
            // process start, and nothing in this class updates it later.
            properties.put("is_login", PreferenceHelper.getString("pk_userregister", null) != null);
            /**
             * 将 属性列表注册为 SuperProperties
             */
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Adds fragment page views to the screen events that auto-tracking records.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();

        try {
            /**
             * 推广渠道跟踪
             */
            final JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", "android");

            // The install event carries the download channel, which is always "android" here.
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 关闭日志
        saConfigOptions.enableLog(false);
    }

    public String getAppChannel() {
        return appChannel;
    }

    /**
     * 初始化友盟配置
     */
    private void initUmeng() {
        // Umeng's data is sent encrypted, and the normal scenario type is set before any session
        // is recorded.
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static Context getAppContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }
}
