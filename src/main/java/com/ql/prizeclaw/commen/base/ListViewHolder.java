/*
 * Binds a SmartRefreshLayout, a RecyclerView and a BaseQuickAdapter to an IListPresenter, so one
 * object handles pull-to-refresh, paging and item clicks for a list screen. Layout settings are
 * stored through setters and applied once in init. init stores the collaborators, builds the
 * layout manager and decorations in setupRecyclerView, and can trigger the first refresh. Results
 * come back through the IListView methods, which pass each batch through the optional listener,
 * feed the adapter, set its load-more state and stop the refresh view. A pull disables the refresh
 * layout until refreshComplete re-enables it.
 */
package com.ql.prizeclaw.commen.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.EmptySimpleLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.RecycleViewDivider;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.RecyclerViewSpaceItemDecoration;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ListViewHolder<T> implements IListViewHolder, IListView<T>, OnRefreshListener, IRefreshView {
    /**
     * Layout choices read by setupRecyclerView; TYPE_NONE, like any unmatched value, sets no
     * layout manager, though the adapter is still attached.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LINEAR = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_STAGGERED = 3;

    /**
     * Only this mode registers the adapter's load-more listener; any other value leaves paging
     * off.
     */
    public static final int MODE_LOAD_MORE = 1;

    /**
     * Any orientation value other than 1 is treated as horizontal by setupRecyclerView.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 0;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IListPresenter presenter;
    private IRefreshView refreshView;
    private BaseQuickAdapter adapter;

    private IListViewListener<T> listener;

    private int orientation = ORIENTATION_VERTICAL;
    private int layoutType = TYPE_LINEAR;
    /**
     * Column or row count, used only by the grid and staggered layouts.
     */
    private int spanCount = 2;

    private int dividerSize = 0;
    private int extraSpace = 0;
    /**
     * Grid and staggered spacing decorations are added only when verticalSpace is above zero;
     * horizontalSpace alone adds nothing.
     */
    private int verticalSpace = 0;
    private int horizontalSpace = 0;

    private LoadMoreView loadMoreView;
    private int dividerPadding = 0;

    private int loadMoreMode = MODE_LOAD_MORE;

    private Activity activity;
    /**
     * True by default, so init calls presenter.refresh unless this is turned off beforehand.
     */
    private boolean refreshOnAttach = true;
    private boolean itemChildClickEnabled = true;
    private boolean useLoadMoreView;
    private boolean includeEdge;
    /**
     * Either this flag or the refresh argument of init makes init register this object as the pull
     * listener.
     */
    private boolean refreshEnable;

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public IRefreshView getRefreshView() {
        return refreshView;
    }

    /**
     * Lets a caller attach this object as the pull listener after init when neither flag enabled
     * it there.
     */
    public void bindRefreshListener() {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
    }


    @Override
    public void showLoadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    public void setRefreshOnAttach(boolean refreshOnAttach) {
        this.refreshOnAttach = refreshOnAttach;
    }

    public void setItemChildClickEnabled(boolean itemChildClickEnabled) {
        this.itemChildClickEnabled = itemChildClickEnabled;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void showNewData(List<T> datas) {
        // The list allocated here is replaced at once; with no listener the adapter receives the
        // presenter's list as is.
        List<T> finalDatas = new ArrayList<>();
        finalDatas = datas;

        if (listener != null) {
            // onDataLoaded sees the raw batch before processNewData may change it.
            listener.onDataLoaded(datas);
            finalDatas = listener.processNewData(datas);
        }

        if (adapter != null) {
            adapter.setNewData(finalDatas);
            // A batch of exactly 10 items leaves load-more open for another page. 9 items, 11
            // items or a null list mark the end, so the adapter stops requesting more.
            if (finalDatas != null && finalDatas.size() == 10) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }

        // Stops the refresh indicator; when refreshView is this object, refreshComplete also
        // re-enables pulling.
        if (refreshView != null) {
            refreshView.refreshComplete();
        }
    }

    @Override
    public void appendData(List<T> datas) {
        if (adapter != null) {
            List<T> finalDatas = datas;

            if (listener != null) {
                finalDatas = listener.processAppendData(datas);
            }
            adapter.addData(finalDatas);
            // Plain appends end paging, so no further load-more requests follow.
            adapter.loadMoreEnd();
        }
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void requestRefresh() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void setLoadMoreMode(int loadMoreMode) {
        this.loadMoreMode = loadMoreMode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void appendLoadedData(List<T> datas) {
        if (adapter != null) {
            List<T> finalDatas = datas;

            if (listener != null) {
                finalDatas = listener.processLoadMoreData(datas);
            }

            adapter.addData(finalDatas);
            // Unlike appendData, this keeps load-more open so the next page can be requested.
            adapter.loadMoreComplete();
        }
    }

    /**
     * Stops both the load-more footer and the refresh indicator without touching the adapter's
     * data.
     */
    @Override
    public void finishLoad() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }

        if (refreshView != null) {
            refreshView.refreshComplete();
        }
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * 自动刷新数据
     */
    public void autoRefresh() {
        // Same path as requestRefresh; the refresh layout itself is not touched here.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * recyclerView and adapter must be non-null, since both are dereferenced without checks. Only
     * init calls this, so layout, spacing and load-more setters must run before init to take
     * effect.
     */
    private void setupRecyclerView() {
        if (layoutType == TYPE_LINEAR) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(orientation == ORIENTATION_VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // A divider is added only for sizes of 2 or more: 0 and 1 give none, and 2 gives a
            // divider of size 2 with dividerPadding.
            if (dividerSize > 0 && dividerSize != 1) {
                recyclerView.addItemDecoration(new RecycleViewDivider(
                        getActivity(), layoutManager.getOrientation(), dividerSize, dividerPadding));
            }
        } else if (layoutType == TYPE_GRID) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
            layoutManager.setOrientation(orientation == ORIENTATION_VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            if (verticalSpace > 0) {
                recyclerView.addItemDecoration(new RecyclerViewSpaceItemDecoration.Builder(getActivity())
                        .marginHorizontal(horizontalSpace).marginVertical(verticalSpace).ignoreTypes(new int[]{}).includeEdge(includeEdge).create());
            }
        } else if (layoutType == TYPE_STAGGERED) {

            // Staggered layouts take span count and orientation in the constructor rather than
            // through setters.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation == ORIENTATION_VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            if (verticalSpace > 0) {
                recyclerView.addItemDecoration(new RecyclerViewSpaceItemDecoration.Builder(getActivity())
                        .marginHorizontal(horizontalSpace).marginVertical(verticalSpace).ignoreTypes(new int[]{}).includeEdge(includeEdge).create());
            }
        }

        recyclerView.setAdapter(adapter);
        adapter.removeAllFooterView();
        // Without useLoadMoreView an empty footer is used; with it but no loadMoreView set, the
        // adapter keeps whatever load-more view it already has.
        if (!useLoadMoreView) {
            adapter.setLoadMoreView(new EmptySimpleLoadMoreView());
        } else {
            if (loadMoreView != null) {
                adapter.setLoadMoreView(loadMoreView);
            }
        }

        if (loadMoreMode == MODE_LOAD_MORE) {
            BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (presenter != null) {
                        presenter.loadMore();
                    }
                }
            };
            // When the list reaches its end the adapter calls back here, and the presenter is
            // asked for the next page.
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }

        BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Listener exceptions are logged and swallowed so a failing click handler does not
                // crash the list.
                try {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view clicks go to the same onItemClick as whole-item clicks, unless
                // itemChildClickEnabled was turned off.
                if (itemChildClickEnabled) {
                    try {
                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (this.refreshLayout != null) {
            // Pulling stays disabled until refreshComplete, so a second pull cannot start another
            // refresh while one is running.
            this.refreshLayout.setEnabled(false);
        }
        requestRefresh();
    }


    @Override
    public void showError(BaseBean data) {
        // Errors are shown through RequestErrorTipsManager with the stored activity, not through
        // the listener's showError.
        RequestErrorTipsManager.showError(getActivity(), data);
    }

    @Override
    public void setUseLoadMoreView(boolean useLoadMoreView) {
        this.useLoadMoreView = useLoadMoreView;
    }

    @Override
    public void refreshComplete() {
        // Re-enables the pulling that onRefresh disabled and closes the refresh header.
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(true);
            this.refreshLayout.finishRefresh();
        }
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    @Override
    public void init(Activity ctx, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
                     IListPresenter presenter, IRefreshView refreshView,
                     BaseQuickAdapter adapter, IListViewListener listener, boolean refresh) {
        // Fields are assigned before setupRecyclerView and autoRefresh, which read them. Layout
        // options set after this call have no effect, because only init runs setupRecyclerView.
        this.activity = ctx;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.presenter = presenter;
        this.refreshView = refreshView;
        this.adapter = adapter;
        this.listener = listener;

        // The pull listener is registered only when a layout was given and either the refresh
        // argument or refreshEnable is true.
        if ((refresh || refreshEnable) && refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(this);
        }
        setupRecyclerView();

        // The first load starts immediately unless setRefreshOnAttach(false) was called before
        // init.
        if(refreshOnAttach){
            autoRefresh();
        }
    }

    public IListPresenter getPresenter() {
        return presenter;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    /**
     * Setting these after init only changes what later calls use; the listeners, layout manager
     * and adapter wiring done in init stay as they were.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Replaces this object as the pull listener, so onRefresh no longer runs for pulls.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void setRefreshView(IRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    public void setPresenter(IListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setListener(IListViewListener<T> listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
