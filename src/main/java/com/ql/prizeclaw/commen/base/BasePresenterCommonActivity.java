/*
 * Activity base that stores whatever createPresenter returns as its presenter in initPresenter,
 * then calls destroy on it after the superclass onDestroy unless that presenter is null.
 */
package com.ql.prizeclaw.commen.base;

/**
 * Activity基类，实现MVP模式
 */
public abstract class BasePresenterCommonActivity extends BaseCommonActivity {

    protected IBasePresenter presenter;

    /**
     * 在 initView 之前创建，可返回 null
     */
    public abstract IBasePresenter createPresenter();

    @Override
    public void initPresenter() {
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
