/*
 * Process-wide holder of an appKey and uid, reached through a lazily created singleton.
 * loadFromIntent fills both from the extras named in PluginHelperKeys, and getAppKey substitutes a
 * default when no key is set.
 */
package com.renmetra.fpcy.utils;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Description: 插件配置参数
 */
public class PluginConfig {

    private static PluginConfig instance;
    private String appKey;
    private String uid;
    private boolean ready;

    private PluginConfig() {

    }
    public static PluginConfig getInstance() {
        if (instance == null) {
            // The second check inside the lock stops a thread that waited on the lock from
            // creating another instance.
            synchronized (PluginConfig.class) {
                if (instance == null) {
                    instance = new PluginConfig();
                }
            }
        }
        return instance;
    }

    public PluginConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * 获取对应的appKey,未设置时使用默认值
     * @return appKey值
     */
    public String getAppKey() {
        // The default is stored through setAppKey, so it stays until another key is set. An empty
        // string counts as unset.
        if (TextUtils.isEmpty(this.appKey)) {
            setAppKey("YOUR_DEFAULT_APP_KEY");
        }
        return this.appKey;
    }

    public PluginConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 从intent中加载appKey和uid
     * @param intent 携带了appKey和uid的intent
     */
    public void loadFromIntent(Intent intent) {
        // A missing extra gives null, which clears any earlier value.
        String appKey = intent.getStringExtra(PluginHelperKeys.APP_KEY_EXTRA);
        String uid = intent.getStringExtra(PluginHelperKeys.UID_EXTRA);
        setAppKey(appKey);
        setUid(uid);
    }
}
