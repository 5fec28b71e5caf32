/*
 * Holds the bundled third-party SDK keys and a WeChat app id that the server may override.
 * saveWxConfig stores the server value in config_global_file, and both app id getters read it back
 * through getWxAppId.
 */
package com.ql.prizeclaw.config;

import android.text.TextUtils;

import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

/**
 * 第三方 SDK 的 key
 */
public class SDKConfig {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * 服务器下发的微信 appid（config/get_config 的 wx_app_conf），为空时用包里的默认值
     */
    public static void saveWxConfig(String wxAppConf) {
        PreferencesUtils.putValue("config_global_file", "config_wx_conf", wxAppConf);
    }

    public static String getWxAppId() {
        String appId = PreferencesUtils.getValue("config_global_file", "config_wx_conf", (String) null);
        // A missing key (null) and an empty saved value both fall back to the bundled WX_APP_ID,
        // so saving an empty value restores the default.
        return TextUtils.isEmpty(appId) ? WX_APP_ID : appId;
    }

    /**
     * 微信登录时告诉服务器 code 属于哪个微信应用
     */
    public static String getAppId() {
        return getWxAppId();
    }
}
