/*
 * Static access to one private SharedPreferences file through the application context, fetched
 * again on each call.
 */
package com.renmetra.fpcy.preprocess.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmetra.fpcy.preprocess.base.BaseCoreApplication;

/**
 * The app's stored settings and login state, in one SharedPreferences file.
 */
public class PreferenceHelper {

    private static final String FILE = "fpcy";

    public static SharedPreferences getPreferences() {
        // Depends on BaseCoreApplication for the context.
        return BaseCoreApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background; a read in the same process right after already
        // sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void clear() {
        // Removes every key, including the user ids that UserInfo reads.
        getPreferences().edit().clear().apply();
    }
}
