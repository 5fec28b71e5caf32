/*
 * Loads the store's group list over the network and passes it to the view. loadStoreGoods calls
 * fetchStoreCategories with an observer that unwraps the list through getD().getOlist() and hands
 * it to showStoreGroups, while a failure bean goes unchanged to showError. The observer is
 * registered with addDisposable after the request is started.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.StoreListGroup;
import com.ql.prizeclaw.mvp.view.IStoreView;

import java.util.List;

public class StoreGroupPresenter extends BasePresenter implements IStorePresenter {
    private IStoreView view;

    private StoreModel storeModel;

    public StoreGroupPresenter(IStoreView view) {
        this.view = view;
        storeModel = new StoreModelImpl();
    }

    @Override
    public void loadStoreGoods() {
        NetworkObserver<BaseBean<ListEntiy<StoreListGroup>>> networkObserver = new NetworkObserver<BaseBean<ListEntiy<StoreListGroup>>>() {

            @Override
            public void onSuccess(BaseBean<ListEntiy<StoreListGroup>> t) {
                // The list is passed on as returned, with no null or empty check, so an empty
                // olist reaches showStoreGroups as it is.
                List<StoreListGroup> storeGroup = t.getD().getOlist();
                view.showStoreGroups(storeGroup);
            }

            @Override
            public void onFailure(BaseBean t) {
                view.showError(t);
            }
        };

        storeModel.fetchStoreCategories(networkObserver);
        addDisposable(networkObserver);
    }
}
