/*
 * Fetches a BookMachineTicketMessage for the current user via UserModel.fetchUserInfoByName, using
 * the ssid from AcountManager, and delivers it to IBookMachineTicketMessageView. Unlike most
 * presenters here, it never calls showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketMessageView;

public class BookMachineTicketMessagePresenter extends BasePresenter {
    private UserModel userModel;
    private IBookMachineTicketMessageView view;

    public BookMachineTicketMessagePresenter(IBookMachineTicketMessageView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
    }

    public void loadTicketMessage() {
        NetworkObserver observer = new NetworkObserver<BaseBean<BookMachineTicketMessage>>() {
            @Override
            public void onFailure(BaseBean response) {
                // On failure the view still gets onBookTicketMessage, with null as the argument.
                // The cast fixes the argument's static type, and the view has to treat null as the
                // failure case.
                view.onBookTicketMessage((BookMachineTicketMessage) null);
            }

            @Override
            public void onSuccess(BaseBean<BookMachineTicketMessage> response) {
                view.onBookTicketMessage(response.getD());
            }
        };

        String userId = AcountManager.getUserSsid();
        userModel.fetchUserInfoByName(userId, observer);
        addDisposable(observer);
    }
}
