// Stand-in for Umeng share (not served here): no share apps are installed, so every share ends in onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
