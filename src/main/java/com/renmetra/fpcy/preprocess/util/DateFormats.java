/*
 * Shared date patterns for display and for request fields, with the locale fixed so the output
 * does not depend on the device language.
 */
package com.renmetra.fpcy.preprocess.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** The request time that each request signs. */
    public static final SimpleDateFormat REQUEST_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /** The request number: the time to the millisecond. */
    public static final SimpleDateFormat REQUEST_NO_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
}
