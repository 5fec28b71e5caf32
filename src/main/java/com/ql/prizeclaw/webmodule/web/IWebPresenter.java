/*
 * Presenter contract; loadUrl routes a page load through the presenter.
 */
package com.ql.prizeclaw.webmodule.web;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IWebPresenter extends IBasePresenter {

    void loadUrl(String url);
}
