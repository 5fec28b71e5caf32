/*
 * Binds an invite code and looks up the current user's inviter through ActivityModel, reporting to
 * an IBindInviteCodeView. bindInviteCode checks its input locally before any request is made.
 * getParent sorts a successful response into either inviter details or not bound.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.text.TextUtils;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;
import com.ql.prizeclaw.mvp.view.IBindInviteCodeView;

public class BindInvitePresenter extends BasePresenter implements IBindInvitePresenter {
    private IBindInviteCodeView view;
    private ActivityModel model;

    public BindInvitePresenter(IBindInviteCodeView view) {
        this.view = view;
        model = new ActivityModelImpl();
    }

    @Override
    public void bindInviteCode(String inviteCode) {
        // A null or empty code gets no request. Instead, the view receives a locally built
        // BaseBean whose only value set is code -2001, and no observer is created or registered.
        if(TextUtils.isEmpty(inviteCode)){
            BaseBean bean=new BaseBean();
            bean.setC(-2001);
            view.showError(bean);
            return;
        }
        NetworkObserver observer = new NetworkObserver<BaseBean<InviteBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<InviteBean> bean) {
                // The returned InviteBean is not read; success only tells the view the bind is
                // done.
                view.showBindDone();
            }
        };
        model.bindInviteCode(inviteCode, observer);
        addDisposable(observer);
    }

    /**
     * Failures go to showError, separately from the not-bound cases handled in onSuccess.
     */
    @Override
    public void getParent() {
        NetworkObserver observer = new NetworkObserver<BaseBean<InviteBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            // A parent counts as present only when getD() is non-null and its uid is above 0. Null
            // data and a uid of 0 or less both go to showNotBound.
            @Override
            public void onSuccess(BaseBean<InviteBean> bean) {
                if(bean.getD()!=null){
                    if(bean.getD().getUid()>0){
                        view.showInviteInfo(bean.getD());
                    }else{
                        view.showNotBound();
                    }
                }else{
                    view.showNotBound();
                }
            }
        };
        model.loadParent(observer);
        addDisposable(observer);
    }
}
