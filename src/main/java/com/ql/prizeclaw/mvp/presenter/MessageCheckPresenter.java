/*
 * Requests message info from the activity model and passes the returned list to showLastMessages.
 * Failures are ignored, so the view hears nothing when the request fails.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;
import com.ql.prizeclaw.mvp.view.ILastMessageView;

import java.util.List;

public class MessageCheckPresenter extends BasePresenter {
    private ILastMessageView view;
    private ActivityModel activityModel = new ActivityModelImpl();
    /**
     * No code here assigns messageType, so requests are sent with its default value of 0.
     */
    private int messageType;

    public MessageCheckPresenter(ILastMessageView view) {
        this.view = view;
    }

    public void loadMessages() {
        NetworkObserver<BaseBean<ListEntiy<MessageInfoBean>>> observer = new NetworkObserver<BaseBean<ListEntiy<MessageInfoBean>>>() {
            @Override
            public void onFailure(BaseBean t) {

            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<MessageInfoBean>> baseBean) {
                // The list from the body is passed on whole, even when it is empty.
                List<MessageInfoBean> listData = baseBean.getD().getOlist();
                view.showLastMessages(listData);
            }
        };

        activityModel.getMessageInfo(messageType, 1, 1, observer);
        addDisposable(observer);
    }
}
