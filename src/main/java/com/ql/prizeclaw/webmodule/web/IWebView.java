/*
 * Screen contract with one call that loads a finished URL.
 */
package com.ql.prizeclaw.webmodule.web;

import com.ql.prizeclaw.commen.base.IBaseView;

/**
 * 网页页面：WebPresenter 拼好公共参数后交给页面加载
 */
public interface IWebView extends IBaseView {
    void loadUrl(String url);
}
