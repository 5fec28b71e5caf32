/*
 * Home page view that receives the system announcement message to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.HomeMessageBean;

/**
 * 首页系统消息（公告）
 */
public interface IHomeMessageView extends IBaseView {
    void showHomeMessage(HomeMessageBean messageBean);
}
