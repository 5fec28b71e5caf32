/*
 * Hooks a list screen supplies: each process method can transform a batch before it reaches the
 * adapter, plus item click, error display and after-load handling.
 */
package com.ql.prizeclaw.commen.base;

import android.view.View;

import com.ql.prizeclaw.mvp.model.bean.BaseBean;

import java.util.List;

public interface IListViewListener<T> {

    /**
     * 适用于一些特殊处理
     */
    List<T> processNewData(List<T> datas);

    List<T> processAppendData(List<T> datas);

    List<T> processLoadMoreData(List<T> datas);

    /**
     * 通用的item处理
     */
    void onItemClick(View view, int position);

    /**
     * 错误处理
     */
    void showError(BaseBean data);


    /**
     * 做一些数据结果处理，适用于[数据加载后的事件处理]
     */
    void onDataLoaded(List<T> datas);
}
