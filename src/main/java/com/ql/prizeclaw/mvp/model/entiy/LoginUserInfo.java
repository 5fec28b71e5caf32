/*
 * Holds the strings ssid and im_sign and a nested UserInfo_. All three have setters, so the object
 * can be built or updated field by field, and a getter returns null for any part not yet set.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class LoginUserInfo {

    private String ssid;
    private String im_sign;
    private UserInfo_ user_info;

    public String getSsid() {
        return ssid;
    }

    public String getIm_sign() {
        return im_sign;
    }

    public UserInfo_ getUser_info() {
        return user_info;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setIm_sign(String im_sign) {
        this.im_sign = im_sign;
    }

    public void setUser_info(UserInfo_ user_info) {
        this.user_info = user_info;
    }
}
