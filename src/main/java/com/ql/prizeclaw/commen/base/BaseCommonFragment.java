/*
 * Base for fragments. onCreateView inflates the layout and runs the setup hooks, and loadData is
 * called once per view, at the first moment the view exists and the fragment is visible to the
 * user. Two private flags gate that load and are reset in onDestroyView, so a rebuilt view loads
 * again. EventBus registration is paired per view, and loading, toast and error display match the
 * activity base.
 */
package com.ql.prizeclaw.commen.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

/**
 * Fragment基类
 * onCreateView 中依次调用：readArguments → (注册EventBus) → initPresenter → initView → initListeners，
 * 页面第一次对用户可见时调用 loadData（懒加载）
 */
public abstract class BaseCommonFragment extends Fragment implements IBaseView, ILoadingView {

    protected final String TAG = getClass().getSimpleName();

    /**
     * onCreateView 中创建，之前 findView 返回 null
     */
    protected View rootView;
    private final LoadingDialogHolder loadingDialog = new LoadingDialogHolder();
    protected boolean destroyed;
    /**
     * onResume 到 onPause 之间为 true
     */
    protected boolean resumed;
    private boolean eventBusEnabled;
    /**
     * Set in onActivityCreated, once the view and the host exist, and cleared in onDestroyView.
     */
    private boolean viewCreated;
    private boolean dataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first, so readArguments and the later hooks can already use findView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        Bundle arguments = getArguments();
        readArguments(arguments == null ? new Bundle() : arguments);
        // Checked after readArguments so setEventBusEnabled there takes effect; it registers on
        // each view creation and is matched by onDestroyView.
        if (eventBusEnabled) {
            EventProxy.registerSafely(this);
        }
        initPresenter();
        initView(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a ViewPager the hint can arrive before the view exists; tryLoadData then does
        // nothing, and onActivityCreated tries again.
        tryLoadData();
    }

    /**
     * 只加载一次：视图已创建且对用户可见
     */
    private void tryLoadData() {
        // Trace: a true hint before creation does nothing, and onActivityCreated then loads;
        // hiding and showing again does not reload because dataLoaded stays true. Outside a pager
        // the hint defaults to true, so the load happens in onActivityCreated.
        if (viewCreated && getUserVisibleHint() && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Reset so that a rebuilt view loads again when it is next visible.
        dataLoaded = false;
        if (eventBusEnabled) {
            EventProxy.unregisterSafely(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        hideLoading();
    }

    public abstract int getLayoutId();

    /**
     * 读取参数，没有参数时为空的Bundle
     */
    public void readArguments(Bundle arguments) {
    }

    public void initPresenter() {
    }

    public void initView(View rootView) {
    }

    public void initListeners() {
    }

    /**
     * 懒加载数据，页面第一次可见时调用
     */
    protected void loadData() {
    }

    /**
     * 设置是否监听EventBus，需在 readArguments 中调用
     */
    public void setEventBusEnabled(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    public <T extends View> T findView(@IdRes int resId) {
        // rootView is not cleared in onDestroyView, so after that, lookups still search the old
        // view.
        if (rootView != null) {
            // Unchecked cast: the caller's target type must match the real view class, or a
            // ClassCastException is thrown at the assignment.
            return (T) rootView.findViewById(resId);
        }
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void showError(BaseBean error) {
        RequestErrorTipsManager.showError(getActivity(), error);
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        // getFragmentManager is the manager that holds this fragment, not its child manager.
        loadingDialog.show(getFragmentManager(), msg, cancelable);
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    public BasePresenterDialogFragment getLoadingDialog() {
        return loadingDialog.get();
    }

    /**
     * 和 BasePresenterDialogFragment 一样，提示放在可取消的加载框里
     */
    @Override
    public void showToast(String msg) {
        showLoading(msg, true);
    }
}
