/*
 * Answers two static licence questions from a constant and the clock.
 */
package com.cylaria.scanqrlib.decode;

import android.content.Context;

/**
 * The scan library's licence check. No licence key ships with this build: there is no licence end
 * date (the epoch stands in for it), so the licence counts as expired, and no app is authorized.
 * The scan screens close at start.
 */
public final class LicenseChecker {

    private static final long LICENSE_END_MILLIS = 0L;

    private LicenseChecker() {
    }

    public static boolean isExpired() {
        // True for any current time after the end constant; with a value of 0, it is true on every
        // device whose clock is past the epoch.
        return System.currentTimeMillis() > LICENSE_END_MILLIS;
    }

    public static boolean isAuthorized(Context context) {
        // The context is never read.
        return false;
    }
}
