/*
 * Pages through the items of one store for a list view. loadPage, the BaseListPresenter override,
 * forwards the page number, page size and observer to fetchStoreItems, together with the storeId
 * fixed at construction.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;

import io.reactivex.Observer;

public class StoreProductListPresenter extends BaseListPresenter<ListEntiy<StoreInfoBean>> {
    public static final int START_PAGE = 0;

    private StoreModel storeModel;

    private int storeId;

    public StoreProductListPresenter(IListView view, int storeId) {
        super(view);
        this.storeId = storeId;
        storeModel = new StoreModelImpl();
    }

    public StoreProductListPresenter(IListView view, int storeId, int p_size) {
        super(view);
        // Set after super(view) runs, so this constructor replaces the inherited pageSize, while
        // the first constructor leaves the base class value in place.
        this.pageSize = p_size;
        this.storeId = storeId;
        storeModel = new StoreModelImpl();
    }

    @Override
    public void loadPage(int page, int p_size, Observer observer) {
        storeModel.fetchStoreItems(storeId, page, p_size, observer);
    }
}
