/*
 * Presenter contract for lists: attach a view, refresh, load the next page.
 */
package com.ql.prizeclaw.commen.base;

public interface IListPresenter extends IBasePresenter {

    void attachView(IListView view);

    void refresh();

    void loadMore();
}
