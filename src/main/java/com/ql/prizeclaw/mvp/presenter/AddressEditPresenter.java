/*
 * Saves and submits shipping addresses through AddressModel, reporting each outcome to an
 * IAddressEditView. addAddress and updateAddress both call editAddress and both report
 * showAddressSaved with the address's daid. submitAddress uses a separate model call and reports
 * showEditSuccess instead. Every observer is registered with addDisposable after its request
 * starts.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.AddressModel;
import com.ql.prizeclaw.mvp.model.Impl.AddressModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.view.IAddressEditView;

public class AddressEditPresenter extends BasePresenter {
    private IAddressEditView view;
    private AddressModel model;

    public AddressEditPresenter(IAddressEditView view) {
        this.view = view;
        model = new AddressModelImpl();
    }

    public void addAddress(AddressInfo address) {
        // The daid is read before the request is sent, and the callback reports that value rather
        // than anything from the response. If getDaid returns 0 for a new address,
        // showAddressSaved gets 0.
        int daid = address.getDaid();
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showAddressSaved(daid);
            }
        };
        model.editAddress(address, observer);
        addDisposable(observer);
    }

    /**
     * The body is the same as addAddress, so the server sees the same editAddress call either way.
     */
    public void updateAddress(AddressInfo address) {
        int daid = address.getDaid();
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showAddressSaved(daid);
            }
        };
        model.editAddress(address, observer);
        addDisposable(observer);
    }

    /**
     * Unlike the two save methods, the success callback passes no daid back to the view.
     */
    public void submitAddress(AddressInfo address) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showEditSuccess();
            }
        };
        model.submitAddress(address, observer);
        addDisposable(observer);
    }


    public void setView(IAddressEditView view) {
        this.view = view;
    }
}
