package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.MachineStatusModelImpl;
import com.ql.prizeclaw.mvp.model.MachineStatusModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IRoomStatusView;

public class MachineStatusPresenter extends BasePresenter implements IRoomStatusPresenter {

    private IRoomStatusView view;
    private MachineStatusModel model;

    public MachineStatusPresenter(IRoomStatusView view) {
        this.view = view;
        model = new MachineStatusModelImpl();

    }


    @Override
    public void requestRoomStatus(int roomId, int gameType, int position) {
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                // -2006 reaches the view only as a bare code through showMaintenanceTips;
                // every other failure passes the full bean to showError.
                if (baseBean.getC()==-2006){
                    view.showMaintenanceTips(baseBean.getC());
                    return;
                }
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> o) {
                // Echoes the request arguments. position is never sent to the model and is only
                // passed back here.
                view.onStartGame(roomId, gameType, position);
            }
        };
        // 1 catcher, 2 pusher, 3 pinball, 4 halloween. Any other type sends nothing, and the
        // observer is still added but never called.
        switch (gameType) {
            case 1:
                model.requestCatcherRoomStatus(roomId, gameType, observer);
                break;
            case 2:
                model.requestPusherRoomStatus(roomId, gameType, observer);
                break;
            case 3:
                model.requestBallRoomStatus(roomId,gameType,observer);
                break;
            case 4:
                model.requestHalloweenRoomStatus(roomId,gameType,observer);
                break;
        }

        this.addDisposable(observer);
    }

    /**
     * Callbacks read this field when they run, so requests still pending report to the new view.
     */
    public void setView(IRoomStatusView view) {
        this.view = view;
    }
}
