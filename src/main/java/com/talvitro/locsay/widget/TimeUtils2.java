/*
 * Gets the current time in milliseconds and formats such timestamps as text.
 */
package com.talvitro.locsay.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳的取得与格式化
 */
public class TimeUtils2 {

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 例：03-18 09:05
     */
    public static String getTimeString(long time) {
        // A new formatter is created on each call. It uses the device's default time zone.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 例：2020-03-18 09:05:12
     */
    public static String getDetailTimeString(Long time) {
        // The Long is unboxed when the Date is created.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
