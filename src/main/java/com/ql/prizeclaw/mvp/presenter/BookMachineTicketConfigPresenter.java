/*
 * Loads a ticket configuration for the current user through ConfigModel.loadConfigByName and gives
 * it to IBookMachineTicketConfigView together with the count the caller passed in. Failures are
 * forwarded to view.showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketConut;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketConfigView;

public class BookMachineTicketConfigPresenter extends BasePresenter {

    private ConfigModel configModel;
    private IBookMachineTicketConfigView view;

    public BookMachineTicketConfigPresenter(IBookMachineTicketConfigView view) {
        this.view = view;
        this.configModel = new ConfigModelImpl();
    }

    /**
     * count is not sent with the request. The observer captures it and returns it to the view
     * alongside the response's getD() value, so the view receives exactly the number the caller
     * supplied.
     */
    public void loadTicketConfig(int count) {
        NetworkObserver observer = new NetworkObserver<BaseBean<BookMachineTicketConut>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<BookMachineTicketConut> response) {
                view.showBookMachineTickets(response.getD(), count);
            }
        };
        String userId = AcountManager.getUserSsid();
        configModel.loadConfigByName(userId, observer);
        addDisposable(observer);
    }
}
