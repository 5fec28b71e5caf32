/*
 * Holds a WeChat user profile. The class has no getters, so its fields are only exposed through
 * toString.
 */
package com.ql.prizeclaw.mvp.model.bean;

import java.util.List;

/**
 * 微信 sns/userinfo 接口返回的用户信息
 */
public class WxUserInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    /**
     * String fields are wrapped in single quotes, and null ones print as the bare word null.
     * privilege uses List.toString, so two entries a and b appear as [a, b].
     */
    @Override
    public String toString() {
        return "WxUserInfo{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", privilege=" + privilege +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
