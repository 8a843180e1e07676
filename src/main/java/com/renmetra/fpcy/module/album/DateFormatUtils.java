/*
 * Turns epoch milliseconds into date text with SimpleDateFormat and Locale.CHINA, by default as
 * yyyy-MM-dd. formatFileTime formats a file's last-modified time the same way.
 */
package com.renmetra.fpcy.module.album;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */

public class DateFormatUtils {

    /**
     * 时间格式化
     *
     * @param millisecond 时间戳
     * @param pattern     时间格式
     */
    public static String formatTime(long millisecond, String pattern) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date(millisecond);
        return sdf.format(date);
    }

    /**
     * 格式化日期
     *
     * @return 2017-10-29
     */
    public static String formatTime(long millisecond) {
        return formatTime(millisecond, "yyyy-MM-dd");
    }

    /**
     * @param file 文件
     */
    public static String formatFileTime(String file) {
        File imgFile = new File(file);
        if (imgFile.exists()) {
            return formatTime(imgFile.lastModified());
        }
        // A missing file gives this fixed text, not the formatted epoch in the local time zone.
        return "1970-01-01";
    }
}
