/*
 * Loads the region tree through AddressModel, stores a Gson JSON copy of it through the same
 * model, then shows it on an IAddressRegionInfoView.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.AddressModel;
import com.ql.prizeclaw.mvp.model.Impl.AddressModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;
import com.ql.prizeclaw.mvp.view.IAddressRegionInfoView;

public class AddressRegionPresenter extends BasePresenter {
    private IAddressRegionInfoView view;
    private AddressModel model;

    public AddressRegionPresenter(IAddressRegionInfoView view) {
        this.view = view;
        model = new AddressModelImpl();
    }

    public void loadRegions() {
        NetworkObserver observer = new NetworkObserver<BaseBean<AddrRegionBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<AddrRegionBean> bean) {
                // The data is serialized and saved before the view is called. A failure in toJson
                // or saveRegions therefore stops showRegions from running. A null getD() is passed
                // to Gson as is.
                String region = new Gson().toJson(bean.getD());
                model.saveRegions(region);
                view.showRegions(bean.getD());
            }
        };
        model.loadRegions(observer);
        addDisposable(observer);
    }
}
