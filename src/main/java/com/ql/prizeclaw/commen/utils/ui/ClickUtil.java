/*
 * Filters repeated taps against one shared timestamp of the last accepted click, using a 500 ms or
 * 1000 ms window. Both checks share lastClickTime, so an accepted tap on one control also blocks a
 * tap on another control within the window.
 */
package com.ql.prizeclaw.commen.utils.ui;

import android.os.SystemClock;

/**
 * 防止连点：两次点击间隔太短时，后一次返回 true，调用方直接忽略这次点击
 */
public class ClickUtil {

    private static final long FAST_CLICK_MS = 500;
    private static final long FAST_DOUBLE_CLICK_MS = 1000;

    private static long lastClickTime;

    /**
     * 距上一次点击不到 500 ms
     */
    public static boolean isFastClick() {
        return isFast(FAST_CLICK_MS);
    }

    /**
     * 距上一次点击不到 1000 ms（用在退出、确认这类不能重复的操作）
     */
    public static boolean isFastDoubleClick() {
        return isFast(FAST_DOUBLE_CLICK_MS);
    }

    /**
     * 只有放行的点击才记为"上一次"，被挡掉的连点不会把窗口往后推
     */
    private static synchronized boolean isFast(long windowMs) {
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means there has been no click yet, so the first call always passes. With
        // isFastClick, a tap accepted at 10000 ms blocks a tap at 10300 ms and lets one through at
        // 10600 ms. elapsedRealtime is unaffected by wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < windowMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
