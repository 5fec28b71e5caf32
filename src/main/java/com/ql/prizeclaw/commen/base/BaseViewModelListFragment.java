/*
 * Runs a paged list screen in which subclasses supply a config, a list view model and a
 * BaseQuickAdapter, and this class wires them to a RecyclerView and an optional
 * SmartRefreshLayout. readArguments builds the config and then the view model, and observes the
 * view model's refresh and load-more streams. initView finds the views and builds the layout
 * manager and adapter, and initListeners links pull-to-refresh, item child clicks and load-more to
 * the view model. A successful refresh replaces the adapter data, a successful load-more appends
 * to it, and a failure goes to onResourceChanged, which ends any pending refresh or load-more.
 */
package com.ql.prizeclaw.commen.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.NetworkUtils;
import com.ql.prizeclaw.commen.utils.ResourceUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.data.IViewModelListView;
import com.ql.prizeclaw.data.ListViewConfig;
import com.ql.prizeclaw.data.viewmodel.IListViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewModelListFragment<T> extends BaseViewModelCommonFragment implements IViewModelListView<T> {

    protected RecyclerView recyclerView;

    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    /**
     * Set in readArguments. refresh and the load-more listener check it for null before using it.
     */
    protected IListViewModel<T> viewModel;

    /**
     * Typed as LinearLayoutManager so it can hold either a GridLayoutManager, which is a subclass,
     * or a plain linear manager.
     */
    protected LinearLayoutManager layoutManager;
    protected ListViewConfig config;

    protected abstract ListViewConfig createConfig();

    protected abstract IListViewModel<T> createViewModel();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /**
     * Must run after config is set, because both the manager type and its orientation are read
     * from config.
     */
    private void initRecyclerView(){
        // When config.spacing equals MODE_DEFAULT, a grid is built and config.margin is used as
        // its span count. Any other value gives a single-column linear list.
        if(config.spacing == ListViewConfig.MODE_DEFAULT){
            layoutManager = new GridLayoutManager(getActivity(), config.margin);
        }else{
            layoutManager = new LinearLayoutManager(getActivity());
        }
        // When config.columns equals MODE_GRID the list scrolls horizontally; any other value
        // makes it scroll vertically.
        if(config.columns == ListViewConfig.MODE_GRID){
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        }else{
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
        }
        // The adapter is first created here, so initListeners and both observers depend on
        // initView having run before them.
        adapter=createAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void readArguments(Bundle bundle) {
        onPreCreate(bundle);
        config = createConfig();
        viewModel = createViewModel();
        viewModel.initRepository(config.title);
        // Refresh results: a success with data first advances the page and then replaces the list,
        // and any other result shows the error view and reports the failure.
        viewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), res -> {
            if (Resource.Status.SUCCESS.equals(res.status) && res.data != null) {
                // The empty view is swapped on every refresh, so an empty result shows "no record"
                // and a failed one shows the reload prompt.
                adapter.setEmptyView(createEmptyView());
                viewModel.nextPage();
                onDataLoaded(res.data.getList() == null ? new ArrayList<>() : res.data.getList());
            } else {
                adapter.setEmptyView(createErrorView());
                onResourceChanged(res);
                showResourceError(res);
            }
        });
        // Load-more results are appended and never replace the list. A failure marks load-more as
        // failed so the user can try again.
        viewModel.getLoadMoreLiveData().observe(getViewLifecycleOwner(), res -> {
            if (Resource.Status.SUCCESS.equals(res.status) && res.data != null) {
                viewModel.nextPage();
                // A full page means more may follow. With a page size of 20, 20 items go to
                // sortItems and keep load-more open, while 7 items go to filterItems and end it.
                if (res.data.getList() != null && res.data.getList().size() >= viewModel.getSize()) {
                    sortItems(res.data.getList());
                } else {
                    filterItems(res.data.getList() == null ? new ArrayList<>() : res.data.getList());
                }
            } else {
                onResourceChanged(res);
                showResourceError(res);
            }
        });
    }

    @Override
    public void initListeners() {
        if (refreshLayout != null) {
            // The lambda parameter hides the field, which is why the field is reached below
            // through this.refreshLayout.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                // When offline, no request is made; a toast is shown and the refresh ends.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(getContext(), ResourceUtil.getString(R.string.network_connection_unavailable_tips));
                    refreshLayout.finishRefresh();
                    return;
                } else {
                    reload();
                }
                // The refresh gesture is disabled while a request is running. onDataLoaded or
                // onResourceChanged turns it back on.
                if (this.refreshLayout != null) {
                    this.refreshLayout.setEnabled(false);
                }
            });
        }
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            onItemClick(view, position);
        });
        adapter.setOnLoadMoreListener(() -> {
            if (viewModel != null) viewModel.loadMore();
        }, recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void loadData() {
        refresh();
    }

    @Override
    public void refresh(){
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    protected View createEmptyView() {
        // The view is inflated against the RecyclerView for its layout params, but it is not
        // attached, because the adapter takes it as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.adapter_empty_view, recyclerView, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_tips);
        emptyText.setText(ResourceUtil.getString(R.string.app_load_no_record));
        return emptyView;
    }

    protected View createErrorView() {
        View errorView = getLayoutInflater().inflate(R.layout.adapter_error_view, recyclerView, false);
        TextView errorText = (TextView) errorView.findViewById(R.id.tv_failed_tips);
        TextView reloadText = (TextView) errorView.findViewById(R.id.tv_reload_data);
        errorText.setText(ResourceUtil.getString(R.string.app_load_fail_tips));
        reloadText.setText(ResourceUtil.getString(R.string.reload_data));
        // Tapping reload repeats the first-page request through reload, which subclasses may
        // override.
        reloadText.setOnClickListener(v -> {
            reload();
        });
        return errorView;
    }

    protected void onPreCreate(Bundle bundle){

    }

    protected void onViewInited(View view){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void reload() {
        refresh();
    }

    @Override
    public List<T> filterItems(List<T> t) {
        if (adapter != null) {
            adapter.addData(t);
            adapter.loadMoreEnd();
        }
        return t;
    }

    @Override
    public List<T> mapItems(List<T> list){
        return list;
    }

    @Override
    public List<T> sortItems(List<T> t) {
        if (adapter != null) {
            adapter.addData(t);
            adapter.loadMoreComplete();
        }
        return t;
    }

    @Override
    public void initView(View contentView) {
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recycler_view2);
        onViewInited(contentView);
        initRecyclerView();
    }

    @Override
    public void onDataLoaded(List<T> cards) {
        if (adapter != null) {
            adapter.setNewData(cards);
            if (cards.size() < viewModel.getSize()) {
                adapter.loadMoreEnd();
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResourceChanged(Resource res) {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.finishRefresh();
        }
    }

}
