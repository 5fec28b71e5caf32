/*
 * Gives dialog fragments the same list wiring as the list activity. initView passes the refresh
 * layout and RecyclerView from rootView to a ListViewHolder, along with the presenter the parent
 * created in onCreateView, the subclass adapter and refresh view, and a callback bridge. Create,
 * pause, resume, stop and destroy reach the holder after the parent's own handling. The data hooks
 * pass lists through unchanged unless they are overridden.
 */
package com.ql.prizeclaw.commen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * List DialogFragment基类，实现MVP模式
 * 
 *
 */

public abstract class BasePresenterListDialogFragment<T> extends BasePresenterDialogFragment implements IBaseListView{

    /**
     * One holder per dialog instance; it exists before onCreate forwards the saved state to it.
     */
    private ListViewHolder listViewHolder = new ListViewHolder();

    @Override
    public void showError(BaseBean baseBean) {
        RequestErrorTipsManager.showErrorTips(getActivity(), baseBean);
    }

    @Override
    public void initView(View rootView) {
        // Looked up in the freshly inflated root; there is no parent initView to call, because the
        // base declares it abstract.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view2);
        // presenter must implement IListPresenter, otherwise this cast throws.
        listViewHolder.init(getActivity(), refreshLayout, recyclerView,(IListPresenter) presenter ,
                createRefreshView(), createAdapter(), listViewListener, true
        );
    }

    @Override
    public int getLayoutId() {
        // Same shared layout as the list activity, providing refresh_layout and recycler_view2.
        return R.layout.app_layout_refresh_list;
    }
    public BaseQuickAdapter getAdapter(){
        return listViewHolder.getAdapter();
    }
    public RecyclerView getRecyclerView(){
        return listViewHolder.getRecyclerView();
    }

    /**
     * 创建Adapter
     * @return
     */
    public abstract BaseQuickAdapter createAdapter();

    /**
     * 创建RefreshView
     * @return
     */
    protected abstract IRefreshView createRefreshView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewHolder.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The parent teardown (unregister, close loading, notify listener) finishes before the
        // holder is destroyed.
        super.onDestroy();
        listViewHolder.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        listViewHolder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listViewHolder.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        listViewHolder.onStart();
    }

    @Override
    public ListViewHolder getListViewHolder() {
        return listViewHolder;
    }

    /**
     * 重写并返回有数据list
     * @param data
     * @return
     */
    public List<T> convertData(List<T> data) {
        return data;
    }

    public void onItemClick(View view, int position){

    }

    public List<T> filterRefreshData(List<T> data) {
        return data;
    }

    public List<T> filterLoadData(List<T> data) {
        return data;
    }

    public void onListLoaded(List<T> data){

    }

    /**
     * Here appended data goes to filterRefreshData, load-more data to filterLoadData and new data
     * to convertData.
     */
    IListViewListener<T> listViewListener = new IListViewListener<T>() {

        @Override
        public void showError(BaseBean data) {
            BasePresenterListDialogFragment.this.showError(data);
        }

        @Override
        public List processAppendData(List data) {
            return filterRefreshData(data);
        }

        @Override
        public List processLoadMoreData(List data) {
            return filterLoadData(data);
        }

        @Override
        public List processNewData(List data) {
            return convertData(data);
        }

        @Override
        public void onItemClick(View view, int position) {
            BasePresenterListDialogFragment.this.onItemClick(view, position);
        }

        @Override
        public void onDataLoaded(List data) {
            onListLoaded(data);
        }
    };
}
