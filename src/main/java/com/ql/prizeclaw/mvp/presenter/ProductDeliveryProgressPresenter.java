/*
 * Loads the delivery progress of an order and shows it on an IDeliveryProgressView. The delivery
 * type is fixed at construction and decides which StoreModel request serves every later call. Both
 * requests report through the same observer, so either way the view gets a DeliveryProgressInfo or
 * an error.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.DeliveryProgressInfo;
import com.ql.prizeclaw.mvp.view.IDeliveryProgressView;

public class ProductDeliveryProgressPresenter extends BasePresenter {

    private final int deliveryType;
    private IDeliveryProgressView view;
    private StoreModel storeModel;

    public ProductDeliveryProgressPresenter(int deliveryType, IDeliveryProgressView view) {
        this.view = view;
        this.deliveryType = deliveryType;
        this.storeModel = new StoreModelImpl();
    }

    public void loadDeliveryProgress(int orderId) {
        NetworkObserver observer = new NetworkObserver<BaseBean<DeliveryProgressInfo>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<DeliveryProgressInfo> baseBean) {
                view.showDeliveryInfo(baseBean.getD());
            }
        };
        // A type of 1 uses fetchStoreGoods, and every other value, 0 included, uses
        // fetchStoreItemDetail.
        if (deliveryType == 1) {
            storeModel.fetchStoreGoods(orderId, observer);
        } else {
            storeModel.fetchStoreItemDetail(orderId, observer);
        }
        addDisposable(observer);
    }



}
