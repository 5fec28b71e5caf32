/*
 * Gives access to named private SharedPreferences files through the application context. There are
 * static one-shot getters and putters, and getInstance returns an object wrapping one file for
 * repeated reads. Each static call looks the file up again by name; the platform caches
 * SharedPreferences per name, so this stays cheap. Several methods are plain aliases: putString
 * for putValue, getString and getInt for getValue, getSharedPreferences for getPreferences.
 */
package com.ql.prizeclaw.commen.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.ql.prizeclaw.app.AppContextIUtil;

/**
 * SharedPreferences 读写，按文件名取（文件名见 AppConst 的 xxx_file）。写入都用 commit，返回时已落盘
 */
public class PreferencesUtils {

    private final SharedPreferences preferences;

    /**
     * The constructor is private, so instances only come from getInstance, and each call makes a
     * new wrapper.
     */
    private PreferencesUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesUtils getInstance(String fileName) {
        return new PreferencesUtils(getPreferences(fileName));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static SharedPreferences getPreferences(String fileName) {
        // MODE_PRIVATE limits the file to this app.
        return AppContextIUtil.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String fileName) {
        return getPreferences(fileName);
    }

    public static SharedPreferences.Editor getEditor(String fileName) {
        // Returns a new Editor on each call. Its changes are lost unless the caller commits or
        // applies them, as ScreenRecorderUtils does with commit.
        return getPreferences(fileName).edit();
    }

    public static void putValue(String fileName, String key, String value) {
        // commit performs the disk write on the calling thread.
        getEditor(fileName).putString(key, value).commit();
    }

    public static void putValue(String fileName, String key, int value) {
        getEditor(fileName).putInt(key, value).commit();
    }

    public static String getValue(String fileName, String key, String defValue) {
        return getPreferences(fileName).getString(key, defValue);
    }

    public static int getValue(String fileName, String key, int defValue) {
        // Reading a key stored with a different type throws ClassCastException, for example
        // reading an int where putValue stored a String.
        return getPreferences(fileName).getInt(key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        putValue(fileName, key, value);
    }

    public static String getString(String fileName, String key, String defValue) {
        return getValue(fileName, key, defValue);
    }

    public static int getInt(String fileName, String key, int defValue) {
        return getValue(fileName, key, defValue);
    }
}
