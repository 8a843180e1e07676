/*
 * Joins build fields into one comma-separated device description.
 */
package com.renmetra.fpcy.preprocess.util;

import android.os.Build;

public class DeviceInfo {

    /**
     * The device's maker, model and Android version, e.g. "Xiaomi,MI 8,10".
     */
    public static String getDeviceMsg() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
