package com.ql.prizeclaw.commen.listener;

/**
 * 登录状态变化时需要刷新的页面
 */
public interface OnLoginRefreshView {

    /**
     * @param code 登录状态事件的code，如 "login"、"logout"
     */
    void onLoginRefresh(String code);
}
