/*
 * Static helpers for clipboard text and device facts. Each getter falls back instead of throwing.
 * Clipboard reads give an empty string, getDeviceId prefers the IMEI and uses ANDROID_ID when the
 * IMEI is empty, and getMacAddress returns a fixed placeholder when no wlan0 address can be read.
 * Model, manufacturer, release and app version come straight from Build and BuildConfig.
 */
package com.ql.prizeclaw.commen.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ql.prizeclaw.BuildConfig;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息（登录、注册时上报）和剪贴板
 */
public class DeviceUtils {

    /**
     * 复制到剪贴板；text 为 null 时清空剪贴板里的文字
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null input becomes an empty string, so the clip is still replaced.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * 剪贴板里的文字，没有时为 ""
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // hasPrimaryClip and a nonzero item count guard getItemAt(0). coerceToText turns non-text
        // items into text where it can.
        if (cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
            CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString();
        }
        return "";
    }

    /**
     * IMEI，没有权限或没有电话功能时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 设备标识：优先 IMEI，拿不到时用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        // Example: with no IMEI available, getImei returns an empty string and the ANDROID_ID is
        // used instead.
        return imei.isEmpty() ? getAndroidId(context) : imei;
    }

    /**
     * wlan0 的 MAC，拿不到时为系统的占位值 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    // Only wlan0 is considered, and every other interface is skipped.
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // A wlan0 without a hardware address ends the search, and the placeholder is
                    // returned.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Negative bytes print as their unsigned value, so each part is exactly two
                    // uppercase hex digits joined by colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
