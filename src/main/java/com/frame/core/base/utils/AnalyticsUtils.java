/*
 * Forwards an event id and a context to Umeng's MobclickAgent.onEvent.
 */
package com.frame.core.base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a named event in the Umeng statistics.
 */
public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
