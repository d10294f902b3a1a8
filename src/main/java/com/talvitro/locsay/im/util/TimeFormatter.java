package com.talvitro.locsay.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them, and time-based names.
 */
public class TimeFormatter {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    /**
     * "刚刚" under a minute ago, then "N分钟前", "N小时前" the same day, "昨天 HH:mm", "MM-dd" this
     * year and "yyyy-MM-dd" before. Times in the future read as "刚刚".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (date.getTime() >= dayStart) {
            return diff / HOUR + "小时前";
        }
        if (date.getTime() >= dayStart - 24 * HOUR) {
            return "昨天 " + format("HH:mm", date);
        }
        today.set(Calendar.DAY_OF_YEAR, 1);
        if (date.getTime() >= today.getTimeInMillis()) {
            return format("MM-dd", date);
        }
        return format("yyyy-MM-dd", date);
    }

    /**
     * Today's date, "yyyy-MM-dd".
     */
    public static String getDateTime() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * A file name made of the current time to the millisecond and the given suffix, e.g.
     * "20240105093015123.jpg" for ".jpg".
     */
    public static String getFileTime(String suffix) {
        return format("yyyyMMddHHmmssSSS", new Date()) + suffix;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
