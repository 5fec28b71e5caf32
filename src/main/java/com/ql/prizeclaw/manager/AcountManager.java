/*
 * Keeps login state as plain preference values in one file; no field here caches them, so each
 * getter goes back to PreferencesUtils. getUid parses the cached user_info JSON with Gson on each
 * call. The two clear methods differ only in whether that cached profile is removed.
 */
package com.ql.prizeclaw.manager;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

/**
 * 当前登录账号：ssid（接口的登录凭证，也叫 token）和 IM 登录签名保存在 users_file，
 * 用户资料由 UserModelImpl 缓存在同一文件的 user_info。ssid 为空就是未登录
 */
public class AcountManager {

    private static final String FILE = "users_file";
    private static final String KEY_SSID = "user_ssid";
    private static final String KEY_IM_SIGN = "user_im_sign";
    private static final String KEY_USER_INFO = "user_info";

    public static void saveUserSsid(String ssid) {
        PreferencesUtils.putValue(FILE, KEY_SSID, ssid);
    }

    /**
     * 未登录时为 ""
     */
    public static String getUserSsid() {
        return PreferencesUtils.getValue(FILE, KEY_SSID, "");
    }

    public static String getToken() {
        return getUserSsid();
    }

    public static void saveImSign(String imSign) {
        PreferencesUtils.putValue(FILE, KEY_IM_SIGN, imSign);
    }

    public static String getImSign() {
        return PreferencesUtils.getValue(FILE, KEY_IM_SIGN, "");
    }

    /**
     * 缓存的用户资料里的 uid，没有登录或没有资料时为 0
     */
    public static int getUid() {
        // Any failure returns 0: no cached JSON, a missing or JSON-null uid, or a parse error such
        // as text that is not a JSON object.
        String json = PreferencesUtils.getValue(FILE, KEY_USER_INFO, (String) null);
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            JsonObject userInfo = new JsonParser().parse(json).getAsJsonObject();
            JsonElement uid = userInfo.get("uid");
            return uid == null || uid.isJsonNull() ? 0 : uid.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 日志里用的当前用户标识：已登录为 uid，否则 "guest"
     */
    public static String getCurrentUser() {
        // A logged-in user with no cached profile shows as "0", because getUid returns 0 in that
        // case.
        return TextUtils.isEmpty(getUserSsid()) ? "guest" : String.valueOf(getUid());
    }

    /**
     * 退出登录：清掉 ssid 和 IM 签名
     */
    public static void clearLoginInfo() {
        // user_info is kept, so after logout getUid still returns the old uid.
        PreferencesUtils.getEditor(FILE).remove(KEY_SSID).remove(KEY_IM_SIGN).commit();
    }

    /**
     * 登录失败或取消：连同缓存的用户资料一起清掉
     */
    public static void clearAccount() {
        PreferencesUtils.getEditor(FILE).remove(KEY_SSID).remove(KEY_IM_SIGN).remove(KEY_USER_INFO).commit();
    }
}
