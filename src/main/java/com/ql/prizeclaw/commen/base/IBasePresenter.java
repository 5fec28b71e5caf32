package com.ql.prizeclaw.commen.base;

/**
 * Presenter基类接口
 */
public interface IBasePresenter {

    /**
     * 页面销毁时调用，取消未完成的请求
     */
    void destroy();
}
