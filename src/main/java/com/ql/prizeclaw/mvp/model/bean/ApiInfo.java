package com.ql.prizeclaw.mvp.model.bean;

/**
 * WebSocket 全局消息 classify 12 的内容：新的接口域名
 */
public class ApiInfo {
    private String api_domain;

    public String getApi_domain() {
        return api_domain;
    }
}
