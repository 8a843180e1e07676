package com.renmetra.fpcy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renmetra.fpcy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "DZF";
    public static final int VERSION_CODE = 246;
    public static final String VERSION_NAME = "2.4.5";
    public static final boolean LOG_ENABLED = false;
    public static final String BASE_URL = "http://app.invoice-check.example";
}
