/*
 * Holds one day as a java.util.Date and, when built from milliseconds, those milliseconds too. The
 * string constructor goes through DateUtils with the pattern yyyy-MM-dd, and the long constructor
 * goes through DateUtils.longToDate. getTimestamp returns the stored milliseconds, or the Date's
 * own when none were stored.
 */
package com.frame.core.base.components.Dialog;

import com.frame.core.base.log.Logger;
import com.frame.core.base.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 日期信息
 */
public class DateInfo {

    public Date date;
    public long timestamp;

    public DateInfo(String date) {
        try {
            this.date = DateUtils.stringToDate(date, "yyyy-MM-dd");
        } catch (ParseException e) {
            // If parsing fails, date stays null and timestamp stays 0, so the getters that read
            // date throw NullPointerException and getTimestamp returns 0.
            e.printStackTrace();
        }
    }


    public DateInfo(long mecd) {
        this.timestamp = mecd;
        try {
            date = DateUtils.longToDate(timestamp, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * These are java.util.Date values: the year counts from 1900 and the month from 0; the day is
     * the day of the month.
     */
    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonth();
    }

    public int getDay() {
        return date.getDate();
    }

    public Date getDate() {
        return date;
    }

    public long getTimestamp() {
        // Zero means no milliseconds were given, as with the string constructor.
        if (timestamp != 0) {
            Logger.log("getMecd==mecd==" + timestamp);
            return timestamp;
        }
        if (date != null) {
            Logger.log("getMecd==" + date.getTime());
            return date.getTime();
        }
        return 0L;
    }

    @Override
    public String toString() {
        return "DateInfo{" +
                "date=" + date +
                ", mecd=" + timestamp +
                '}';
    }
}
