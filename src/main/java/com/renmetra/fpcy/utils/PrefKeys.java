/*
 * Preference key names shared by the code that stores and reads user values.
 */
package com.renmetra.fpcy.utils;

public interface PrefKeys {

    String PREF_USER_REGISTER = "pk_userregister";
    String PREF_REMAIN_NUM="remainnum";
    String PREF_VPHONE = "vphone";
    String PREF_SUC_NUM="sucnum";
}
