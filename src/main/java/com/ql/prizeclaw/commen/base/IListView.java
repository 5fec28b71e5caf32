/*
 * View side of a paged list: replacing data after a refresh, appending pages or plain items,
 * ending loading, and showing a load-more failure.
 */
package com.ql.prizeclaw.commen.base;

import java.util.List;

/**
 * 该接口也可以用于分页和刷新的数据显示
 */
public interface IListView<T> extends IBaseView{

    /**
     * 请求刷新
     */
    void requestRefresh();

    /**
     * 显示数据
     */
    void showNewData(List<T> datas);

    /**
     * 显示分页数据
     */
    void appendLoadedData(List<T> datas);

    /**
     * 单纯添加数据
     */
    void appendData(List<T> datas);

    void finishLoad();

    /**
     * 加载更多展示失败方法
     */
    void showLoadMoreFail();
}
