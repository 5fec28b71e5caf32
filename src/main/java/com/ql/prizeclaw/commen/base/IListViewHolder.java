/*
 * Contract for a helper that wires a refresh layout, a RecyclerView, an adapter and a presenter
 * together through init. After that it receives the host screen's lifecycle calls. The setters
 * swap the adapter or refresh view and choose whether a load-more footer view is used.
 */
package com.ql.prizeclaw.commen.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface IListViewHolder<T> {
    public <T> void init(Activity ctx,
                         SmartRefreshLayout refreshLayout,
                         RecyclerView recyclerView,
                         IListPresenter presenter,
                         IRefreshView refreshView,
                         BaseQuickAdapter adapter,
                         IListViewListener<T> listener,
                         boolean refresh);

    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void setAdapter(BaseQuickAdapter adapter);

    void setRefreshView(IRefreshView refreshView);

    void setUseLoadMoreView(boolean useLoadMoreView);
}
