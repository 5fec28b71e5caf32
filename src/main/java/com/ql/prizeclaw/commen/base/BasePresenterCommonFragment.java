/*
 * Fragment base that stores whatever tryLazyLoad returns as its presenter in initPresenter, then
 * destroys that presenter after the superclass onDestroy when it is not null.
 */
package com.ql.prizeclaw.commen.base;

/**
 * Fragment基类，实现MVP模式
 */
public abstract class BasePresenterCommonFragment extends BaseCommonFragment {

    protected IBasePresenter presenter;

    /**
     * 创建Presenter，在 initView 之前调用，可返回 null
     */
    public abstract IBasePresenter tryLazyLoad();

    @Override
    public void initPresenter() {
        presenter = tryLazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
