package com.ql.prizeclaw.commen.base;

/**
 * 下拉刷新的View
 */
public interface IRefreshView {

    /**
     * 刷新结束
     */
    void refreshComplete();
}
