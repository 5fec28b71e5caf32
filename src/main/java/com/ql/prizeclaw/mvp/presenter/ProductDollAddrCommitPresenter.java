/*
 * Submits a city and area for a voucher through StoreModel.fetchStoreStock and tells an
 * ICommitWWAddrView whether it worked. Only the outcome matters: the success body is ignored and
 * showCommitSuccess is called, while a failure bean goes to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.ICommitWWAddrView;

public class ProductDollAddrCommitPresenter extends BasePresenter {
    private ICommitWWAddrView view;
    private StoreModel storeModel;

    public ProductDollAddrCommitPresenter(ICommitWWAddrView view) {
        this.view = view;
        storeModel = new StoreModelImpl();
    }

    public void commitAddress(int voucherId, int cityId, int areaId) {
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                view.showCommitSuccess();
            }
        };
        // The voucher id, city id and area id are forwarded in the same order they were received.
        storeModel.fetchStoreStock(voucherId, cityId, areaId,observer);
        addDisposable(observer);
    }
}
