/*
 * Base for paged list presenters. refresh reloads page 1 and replaces the view's data. loadMore
 * requests the next page and appends it. Subclasses supply only loadPage, which must deliver a
 * BaseBean whose data exposes getOlist. Every observer goes into one CompositeDisposable, which
 * destroy clears.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListPresenter;
import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public abstract class BaseListPresenter<M extends ListEntiy> implements IListPresenter {
    protected IListView view;
    /**
     * 1-based index of the last page requested; refresh resets it to 1.
     */
    protected int page = 1;
    /**
     * Page size handed to loadPage and used to judge whether more pages may follow.
     */
    protected int pageSize = 10;

    protected CompositeDisposable disposables;

    public BaseListPresenter(IListView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    @Override
    public void attachView(IListView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // clear disposes the pending requests but keeps the container usable, so refresh and
        // loadMore still work after destroy.
        disposables.clear();
    }

    @Override
    public void refresh() {
        NetworkObserver<BaseBean<M>> observer = new NetworkObserver<BaseBean<M>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
                view.finishLoad();
            }

            @Override
            public void onSuccess(BaseBean<M> bean) {
                M data = bean.getD();
                List result = data.getOlist();
                view.showNewData(result);
            }
        };
        // page is reset before loadPage runs, so the request always asks for page 1, even after
        // earlier loadMore calls.
        page = 1;
        loadPage(page, pageSize, observer);
        disposables.add(observer);
    }

    @Override
    public void loadMore() {
        NetworkObserver<BaseBean<M>> observer = new NetworkObserver<BaseBean<M>>() {
            @Override
            public void onFailure(BaseBean bean) {
                // Undoes the increment made before the request, so a retry asks for the same page
                // again.
                page--;
                view.showLoadMoreFail();
            }

            @Override
            public void onSuccess(BaseBean<M> bean) {
                M data = bean.getD();
                List result = data.getOlist();
                // With pageSize 10, a page of 10 items goes to appendLoadedData, while a page of 7
                // or 0 items goes to appendData. A full page is taken to mean more may follow.
                if (result.size() >= pageSize) {
                    view.appendLoadedData(result);
                } else {
                    view.appendData(result);
                }
            }
        };
        // page is advanced before the request, and the failure path steps it back.
        page++;
        loadPage(page, pageSize, observer);
        disposables.add(observer);
    }

    /**
     * Must start the request for pageIndex and deliver the result to observer.
     */
    public abstract void loadPage(int pageIndex, int pageSize, Observer observer);
}
