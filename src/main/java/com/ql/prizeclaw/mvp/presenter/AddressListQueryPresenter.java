/*
 * Loads the user's address list through AddressModel for an IListView, as an IListPresenter. Only
 * refresh issues a request; the whole list arrives in one response.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.IListPresenter;
import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.AddressModel;
import com.ql.prizeclaw.mvp.model.Impl.AddressModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressList;

public class AddressListQueryPresenter extends BasePresenter implements IListPresenter{
    private IListView view;
    private AddressModel model;

    public AddressListQueryPresenter(IListView view) {
        this.view = view;
        model = new AddressModelImpl();
    }

    @Override
    public void refresh() {
        NetworkObserver<BaseBean<AddressList>> observer = new NetworkObserver<BaseBean<AddressList>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<AddressList> bean) {
                // getD() and its getAddress() are used without null checks, so a success response
                // must carry address data.
                view.showNewData(bean.getD().getAddress());
            }
        };
        model.loadAddressList(observer);
    }

    /**
     * No request is made and nothing is called on the view.
     */
    @Override
    public void loadMore() {

    }

    @Override
    public void attachView(IListView view) {
        this.view = view;
    }
}
