/*
 * Static reads of the signed-in user's ids from PreferenceHelper; each returns null when nothing
 * is stored, for example after PreferenceHelper.clear.
 */
package com.renmetra.fpcy.preprocess.api;

import com.renmetra.fpcy.preprocess.util.PreferenceHelper;

/**
 * The signed-in user's ids, as stored in the preferences.
 */
public class UserInfo {

    public static String getUserId() {
        return PreferenceHelper.getString("userid", null);
    }

    public static String getCorpId() {
        return PreferenceHelper.getString("corp_id", null);
    }
}
