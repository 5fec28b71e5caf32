/*
 * Splits a count of seconds into zero-padded hour, minute and second strings.
 */
package com.ql.prizeclaw.playmodule.util;

import java.util.ArrayList;
import java.util.List;

public class CutDwonUtil {
    /**
     * 转换时分秒
     */
    public static List<String> formatDurationParts(long time) {
        List<String> list = new ArrayList<>();
        long totalMinutes = time / 60; //总分钟
        // Example: 3725 gives 62 total minutes, so hour 1, minute 2 and second 5, returned as
        // "01", "02", "05". Hours wrap at 60, and negative parts become "00".
        long hour = totalMinutes / 60 % 60;   //时
        long minute = totalMinutes % 60;   //分
        long second = time % 60;        //秒

        list.add(hour < 0 ? "00" : hour < 10 ? "0" + hour : hour + "");
        list.add(minute < 0 ? "00" : minute < 10 ? "0" + minute : minute + "");
        list.add(second < 0 ? "00" : second < 10 ? "0" + second : second + "");
        return list;
    }
}
