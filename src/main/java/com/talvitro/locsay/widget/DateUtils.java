package com.talvitro.locsay.widget;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Counts calendar days from date1 to date2, whatever the hours: 23:59 one day and 00:01 the next
     * are one day apart. The result is negative when date2 is the earlier day.
     */
    public static int differentDays(Date date1, Date date2) {
        long start = startOfDay(date1);
        long end = startOfDay(date2);
        // A day holds 23 or 25 hours when the clock changes, so the quotient is rounded.
        return (int) Math.round((end - start) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
