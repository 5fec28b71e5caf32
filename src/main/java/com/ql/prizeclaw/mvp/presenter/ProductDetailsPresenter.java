/*
 * Loads one store product by voucher id and shows it on an IProductDetailView. loadProductDetails
 * starts the request through StoreModel.fetchStoreOrders and registers its observer. On success
 * the response's StoreProductInfo goes to showProduct, and on failure the error bean goes to
 * showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.view.IProductDetailView;

public class ProductDetailsPresenter extends BasePresenter implements IBasePresenter {

    private IProductDetailView view;
    private StoreModel storeModel;

    public ProductDetailsPresenter(IProductDetailView view) {
        this.view = view;
        this.storeModel = new StoreModelImpl();
    }

    public void loadProductDetails(int voucherId) {

        NetworkObserver observer = new NetworkObserver<BaseBean<StoreProductInfo>>() {
            @Override
            public void onFailure(BaseBean productInfoBaseBean) {
                view.showError(productInfoBaseBean);
            }

            @Override
            public void onSuccess(BaseBean<StoreProductInfo> productInfoBaseBean) {
                // The payload is passed on without a null check, so the view receives whatever the
                // response's data field held.
                view.showProduct(productInfoBaseBean.getD());
            }
        };
        storeModel.fetchStoreOrders(voucherId, observer);
        addDisposable(observer);
    }
}
