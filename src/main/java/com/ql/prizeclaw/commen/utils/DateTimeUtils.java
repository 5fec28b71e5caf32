/*
 * Formats timestamps given in either seconds or milliseconds, and computes the local start and end
 * of today and the start of tomorrow in milliseconds using Calendar. The text overload and
 * formatTimestamp parse the string and delegate to the numeric formatter. The several today-start
 * and today-end names return the same two values.
 */
package com.ql.prizeclaw.commen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化和"今天"的起止时间。起止时间都是毫秒，和本地记录的 System.currentTimeMillis() 比较
 */
public class DateTimeUtils {

    /**
     * 小于这个值的时间戳按秒算（服务器给的 create_time 等是秒），否则按毫秒
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * 时间戳转成 pattern 格式的文字。秒和毫秒都可以，见 SECONDS_LIMIT
     */
    public static String formatTime(long timestamp, String pattern) {
        // Example: 1500000000 is below the limit and becomes 1500000000000 ms, while 1500000000000
        // is already in milliseconds and is used as is.
        long millis = timestamp < SECONDS_LIMIT ? timestamp * 1000 : timestamp;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 同上，时间戳是文字；不是数字时返回 null
     */
    public static String formatTime(String timestamp, String pattern) {
        try {
            // trim allows surrounding spaces. A null or non-numeric string is caught and gives
            // null.
            return formatTime(Long.parseLong(timestamp.trim()), pattern);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        return formatTime(timestamp, pattern);
    }

    /**
     * 今天 00:00:00.000
     */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天 23:59:59.999
     */
    public static long getTodayEndTime() {
        // Derived from tomorrow's start, so the end is one millisecond before midnight, for
        // example 23:59:59.999.
        return getTomorrowStartTime() - 1;
    }

    /**
     * 明天 00:00:00.000
     */
    public static long getTomorrowStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStartTime());
        // Adding a calendar day rather than 24 hours keeps the boundary at midnight across
        // daylight-saving changes.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getTodayStart() {
        return getTodayStartTime();
    }

    public static long getTodayEnd() {
        return getTodayEndTime();
    }

    public static long getTodayStartMillis() {
        return getTodayStartTime();
    }

    public static long getTodayEndMillis() {
        return getTodayEndTime();
    }
}
