/*
 * Loads the question list for an id through ActivityModel.getQuestions and passes its items to an
 * IQuestionListInfoView. The view can be swapped with setView. The observer reads the view field
 * only when the response arrives, so a response goes to whichever view is set at that moment
 * rather than the one present when the request began.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.QuestionInfo;
import com.ql.prizeclaw.mvp.view.IQuestionListInfoView;

public class QuestionListInfoPresenter extends BasePresenter {

    private IQuestionListInfoView view;
    private ActivityModel activityModel;

    public QuestionListInfoPresenter(IQuestionListInfoView view) {
        this.view = view;
        this.activityModel = new ActivityModelImpl();
    }

    public void loadQuestionList(int id) {
        NetworkObserver observer = new NetworkObserver<BaseBean<ListEntiy<QuestionInfo>>>() {

            @Override
            public void onFailure(BaseBean listEntiyBaseBean) {
                view.showError(listEntiyBaseBean);
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<QuestionInfo>> listEntiyBaseBean) {
                // Only the list inside the response's data wrapper reaches the view.
                view.showQuestionList(listEntiyBaseBean.getD().getOlist());
            }
        };
        activityModel.getQuestions(id, observer);
        addDisposable(observer);
    }

    /**
     * Replacing the view also redirects responses to requests that are already in flight.
     */
    public void setView(IQuestionListInfoView view) {
        this.view = view;
    }
}
