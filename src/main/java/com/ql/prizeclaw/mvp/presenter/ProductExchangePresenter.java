/*
 * Redeems a voucher in one of two ways and reports to an IProductExchangeView. exchangeByCode
 * sends the voucher id with a name through fetchStoreByName, and exchange sends it with a goods
 * count through fetchStorePrice. Both use identical observers, so whichever path runs, the view
 * gets showExchangeResult on success and showError on failure. The ExchangeResult payload is never
 * read.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.StoreModelImpl;
import com.ql.prizeclaw.mvp.model.StoreModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ExchangeResult;
import com.ql.prizeclaw.mvp.view.IProductExchangeView;

public class ProductExchangePresenter extends BasePresenter {
    private IProductExchangeView view;
    private StoreModel storeModel;

    public ProductExchangePresenter(IProductExchangeView view) {
        this.view = view;
        storeModel = new StoreModelImpl();
    }

    /**
     * The name is forwarded unchanged, together with the voucher id, to fetchStoreByName.
     */
    public void exchangeByCode(int voucherId, String voucherName) {
        NetworkObserver observer = new NetworkObserver<BaseBean<ExchangeResult>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<ExchangeResult> baseBean) {
                view.showExchangeResult();
            }
        };
        storeModel.fetchStoreByName(voucherId, voucherName, observer);
        addDisposable(observer);
    }

    /**
     * The goods count is forwarded unchanged, together with the voucher id, to fetchStorePrice.
     */
    public void exchange(int voucherId, int goodsCount) {
        NetworkObserver observer = new NetworkObserver<BaseBean<ExchangeResult>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<ExchangeResult> baseBean) {
                view.showExchangeResult();
            }
        };
        storeModel.fetchStorePrice(voucherId, goodsCount, observer);
        addDisposable(observer);
    }
}
