/*
 * Loads one fixed page of game rooms from the main model and gives the room list to the view. On
 * failure, the error bean goes to showError instead.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.MainModelImpl;
import com.ql.prizeclaw.mvp.model.MainModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.view.IHwMachineView;

import java.util.List;

public class HwMachineListPresenter extends BasePresenter {
    private IHwMachineView view;
    private MainModel model;
    /**
     * page is never changed here, so every load asks for page 1 with PAGE_SIZE 100, which is at
     * most 100 rooms per load.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 100;
    private int roomType;

    public HwMachineListPresenter(int type, IHwMachineView view) {
        this.roomType = type;
        this.view = view;
        model = new MainModelImpl();
    }

    public void loadMachineList() {
        NetworkObserver<BaseBean<ListEntiy<GameRoomInfo>>> observer = new NetworkObserver<BaseBean<ListEntiy<GameRoomInfo>>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<GameRoomInfo>> listEntiyBaseBean) {
                // The room list from the response body goes to the view unchanged.
                List<GameRoomInfo> gameRoomInfos = listEntiyBaseBean.getD().getOlist();
                view.showRoomList(gameRoomInfos);
            }
        };
        model.requestMainNotice(page, PAGE_SIZE, observer);
        disposables.add(observer);
    }
}
