package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Qiyu customer-service SDK (a chat service, not rebuilt). It keeps what the app
 * hands it (options, image loader, user) and logs where the chat would open.
 */
public class Unicorn {

    public static final String TAG = "Unicorn";

    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "open chat " + title + " from " + source.uri + " " + source.title
                + (userInfo == null ? "" : " as " + userInfo.userId));
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void logout() {
        userInfo = null;
    }
}
