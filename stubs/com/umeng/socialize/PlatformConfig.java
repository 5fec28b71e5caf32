// Stand-in for Umeng share's platform keys (not served here): the keys are kept, no platform is reached.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String qqZoneAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
        qqZoneAppId = appId;
    }
}
