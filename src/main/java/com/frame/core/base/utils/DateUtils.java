/*
 * Helpers that parse dates, and cut times to a given precision, using patterns with the Chinese
 * locale.
 */
package com.frame.core.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.CHINA);

    public static Date stringToDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /**
     * The time cut to the precision of the pattern, e.g. "yyyy-MM-dd" gives that day's midnight.
     */
    public static Date longToDate(long millis, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Formatting and then parsing drops every field the pattern leaves out, in the default
        // time zone; with "yyyy-MM" the result is midnight on the first day of that month.
        return format.parse(format.format(new Date(millis)));
    }
}
