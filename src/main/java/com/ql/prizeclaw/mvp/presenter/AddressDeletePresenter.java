/*
 * Sends an address delete request through AddressModel and reports the result to an
 * IAddressDeleteView, which can be swapped with setView.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.AddressModel;
import com.ql.prizeclaw.mvp.model.Impl.AddressModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IAddressDeleteView;

public class AddressDeletePresenter extends BasePresenter {
    private IAddressDeleteView view;
    private AddressModel model;

    public AddressDeletePresenter(IAddressDeleteView view) {
        this.view = view;
        model = new AddressModelImpl();
    }

    /**
     * Success carries no data, so the view gets only showDeleteResult. The view must remember
     * which daid it asked to delete.
     */
    public void deleteAddress(int daid) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showDeleteResult();
            }
        };
        model.deleteAddress(daid, observer);
        addDisposable(observer);
    }


    public void setView(IAddressDeleteView view) {
        this.view = view;
    }
}
