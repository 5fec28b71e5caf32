/*
 * Home rank list callback; it does not extend IBaseView, so it has no showError method.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.CompetitorBean;

import java.util.List;

/**
 * 首页排行榜；失败时也给五个空位，code 为配置开关（1 显示榜单）
 */
public interface IHomeRankListView {
    void showRankList(List<CompetitorBean> competitorBeans, int code);
}
