/*
 * Builds a pull-to-refresh list screen on top of the common presenter activity. initView finds the
 * refresh layout and RecyclerView and passes them to a ListViewHolder, which owns the list
 * behaviour, together with the presenter, the subclass's adapter and refresh view, and a callback
 * bridge. The activity forwards its lifecycle callbacks to that holder. Data flowing through the
 * holder goes to overridable filter and convert hooks that return it unchanged by default. An
 * optional AppBarLayout switches the toolbar background between its expanded and collapsed colors.
 */
package com.ql.prizeclaw.commen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * List Activity基类，泛型类型为List的数据类型，实现MVP模式
 * 
 *
 */

public abstract class BasePresenterListActivity<T> extends BasePresenterCommonActivity implements IBaseListView, AppBarLayout.OnOffsetChangedListener {

    private AppBarLayout appBarLayout;
    protected View toolbarContainer;
    /**
     * Exists from construction, so onCreate can pass it the saved state before initView runs.
     */
    private ListViewHolder listViewHolder = new ListViewHolder();

    @Override
    public void showError(BaseBean baseBean) {
        RequestErrorTipsManager.showErrorTips(getActivity(), baseBean);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
        // presenter must implement IListPresenter or this cast throws; createRefreshView and
        // createAdapter are called once per initView.
        listViewHolder.init(getActivity(), refreshLayout, recyclerView, (IListPresenter) presenter ,createRefreshView(), createAdapter(), listViewListener, true
        );
        toolbarContainer = findViewById(R.id.toolbar_container);
        // The app bar is optional; without it no offset listener is added and the toolbar color
        // never changes.
        appBarLayout = (AppBarLayout) findViewById(R.id.app_barlayout);
        if(appBarLayout!=null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout provides refresh_layout and recycler_view2; toolbar_container and
        // app_barlayout are looked up but may be absent.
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewHolder.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listViewHolder.onDestroy();
        // Removes the listener added in initView so the app bar no longer calls back into the
        // destroyed activity.
        if(appBarLayout!=null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    /**
     * Example with totalScrollRange 300: offsets 0 and -120 count as not fully collapsed and give
     * bg_color, while -300 is fully collapsed and gives white. The selected flag records the
     * expanded state, so bg_color is applied once per return to expanded, but white is set on
     * every collapsed callback.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // 根据AppBarLayout的滚动距离切换Toolbar的背景色
        if (0 == verticalOffset || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange())//应用栏需滚动的范围
        {
            if(!appBarLayout.isSelected()){
                if(toolbarContainer!=null){
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }
                appBarLayout.setSelected(true);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())  {
            appBarLayout.setSelected(false);
            if(toolbarContainer!=null){
                toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        listViewHolder.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listViewHolder.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listViewHolder.onStart();
    }

    @Override
    public ListViewHolder getListViewHolder() {
        return listViewHolder;
    }

    /**
     * Bridges holder callbacks to this activity's hooks. Appended data goes to filterRefreshData,
     * load-more data to convertData and new data to filterLoadData, a different pairing from the
     * list dialog fragment and list fragment.
     */
    IListViewListener<T> listViewListener = new IListViewListener<T>() {

        @Override
        public void showError(BaseBean data) {
            BasePresenterListActivity.this.showError(data);
        }

        @Override
        public List processAppendData(List data) {
            return filterRefreshData(data);
        }

        @Override
        public List processLoadMoreData(List data) {
            return convertData(data);
        }

        @Override
        public List processNewData(List data) {
            return filterLoadData(data);
        }

        @Override
        public void onItemClick(View view, int position) {
            BasePresenterListActivity.this.onItemClick(view, position);
        }

        @Override
        public void onDataLoaded(List data) {
            onListLoaded(data);
        }
    };

    /**
     * These hooks return the list unchanged by default; override them to filter or map items
     * before the holder uses them.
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
}
