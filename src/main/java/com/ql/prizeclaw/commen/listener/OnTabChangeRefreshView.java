/*
 * Single no-argument callback, so a lambda or method reference can implement it.
 */
package com.ql.prizeclaw.commen.listener;

/**
 * 切换到该Tab时需要刷新的页面
 */
public interface OnTabChangeRefreshView {

    void onTabChangeRefresh();
}
