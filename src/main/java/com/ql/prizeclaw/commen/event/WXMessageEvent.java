package com.ql.prizeclaw.commen.event;

/**
 * 微信授权结果，code 为 wx_ok / wx_auth_denied / wx_user_cancel / wx_unsupport，成功时带授权 code
 */
public class WXMessageEvent extends BaseEvent {
    private String wxCode;

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
