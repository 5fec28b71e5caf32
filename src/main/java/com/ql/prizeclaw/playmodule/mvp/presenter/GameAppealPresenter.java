/*
 * Loads the appeal reasons for a game and submits an appeal. The game model is chosen from an
 * integer game type given at construction. Both requests report errors through
 * IGameAppealView.showError, and a successful submit closes the appeal view.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.HalloweenGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PinballGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;
import com.ql.prizeclaw.playmodule.mvp.view.IGameAppealView;

public class GameAppealPresenter extends BasePresenter implements IGameAppealPresenter {

    /**
     * Also decides which appeal request submitAppeal uses; type 4 takes the route that sends
     * gameId.
     */
    private int gameType;
    private BaseGameModel model;
    private IGameAppealView view;

    /**
     * Replaces the view that all later callbacks report to.
     */
    public void setView(IGameAppealView view) {
        this.view = view;
    }

    public GameAppealPresenter(IGameAppealView view, int gameType) {
        this.view = view;
        this.gameType = gameType;
        // Only types 1 to 4 set a model. Any other value leaves model null, and both requests
        // depend on it.
        switch (gameType) {
            case 1:
                model = new WWJGameModelImpl();
                break;
            case 2:
                model = new PushGameModelImpl();
                break;
            case 3:
                model = new PinballGameModelImpl();
                break;
            case 4:
                model = new HalloweenGameModelImpl();
                break;
        }
    }

    @Override
    public void loadAppealProblems(int gameId) {
        NetworkObserver<BaseBean<ListEntiy<AppealProblem>>> networkObserver = new NetworkObserver<BaseBean<ListEntiy<AppealProblem>>>() {
            @Override
            public void onSuccess(BaseBean<ListEntiy<AppealProblem>> bean) {
                view.showAppealProblems(bean.getD().getOlist());
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }
        };
        model.getAppealProblems(gameId, networkObserver);
        addDisposable(networkObserver);
    }

    @Override
    public void submitAppeal(String content, int problemId, int gameId) {
        NetworkObserver<BaseBean<Object>> m = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.closeAppeal();
            }

            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }
        };

        // The cast holds because type 4 is the only case that builds a HalloweenGameModelImpl. The
        // other models use appealRecord, which takes no gameId.
        if (gameType == 4) {
            ((HalloweenGameModelImpl) model).appealHalloweenRecord(content, problemId, gameId, m);
        } else {
            model.appealRecord(content, problemId, m);
        }
        addDisposable(m);
    }
}
