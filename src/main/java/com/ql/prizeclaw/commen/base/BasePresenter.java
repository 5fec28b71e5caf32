/*
 * Collects a presenter's Rx subscriptions so destroy can cancel them all and mark the presenter as
 * gone.
 */
package com.ql.prizeclaw.commen.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter基类，统一管理请求，页面销毁时取消
 */
public abstract class BasePresenter implements IBasePresenter {

    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * destroy 之后为 true，回调据此不再刷新页面
     */
    protected boolean destroyed;

    /**
     * 加入请求，destroy 时一并取消
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void destroy() {
        destroyed = true;
        // clear disposes the current entries but keeps the container open, so a disposable added
        // after destroy is kept and not cancelled.
        disposables.clear();
    }
}
