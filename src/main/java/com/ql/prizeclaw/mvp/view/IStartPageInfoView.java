/*
 * Start page view; when a cached start image exists, the view receives it first.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;

/**
 * 启动页信息：有缓存时先显示缓存的启动图
 */
public interface IStartPageInfoView extends IBaseView {
    void showStartPage(StartPageInfoBean startPageInfo);
}
