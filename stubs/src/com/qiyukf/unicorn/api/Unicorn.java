package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Qiyu customer-service SDK (a chat service, not rebuilt). It keeps the user the
 * app hands it and logs where the chat would open, and for whom.
 */
public class Unicorn {

    public static final String TAG = "Unicorn";

    private static YSFUserInfo userInfo;

    /**
     * This always answers true and ignores every argument, while the SDK's init sets itself up
     * from the app key and options.
     */
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "open chat " + title + " from " + source.uri + " " + source.title
                + (userInfo == null ? "" : " as " + userInfo.userId));
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }
}
