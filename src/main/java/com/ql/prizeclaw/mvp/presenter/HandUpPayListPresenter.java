/*
 * Shows the keep_settings of one push-game room as a single list of HandUpPayConfig. refresh asks
 * PushGameModel.getRoomInfo for the roomId fixed at construction and passes that room's
 * getKeep_settings() to the view. loadMore only appends an empty list, so there is never a second
 * page.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.IListPresenter;
import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.PushGameModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.HandUpPayConfig;

import java.util.ArrayList;

public class HandUpPayListPresenter extends BasePresenter implements IListPresenter {

    private IListView<HandUpPayConfig> view;

    private PushGameModel pushGameModel;

    private int roomId;

    public HandUpPayListPresenter(IListView view, int roomId) {
        this.view = view;
        this.roomId = roomId;
        this.pushGameModel = new PushGameModelImpl();
    }

    @Override
    public void loadMore() {
        view.appendData(new ArrayList<>());
    }

    @Override
    public void refresh() {
        NetworkObserver observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<GameRoomInfo> response) {
                // Only the settings list is taken from the GameRoomInfo, and the rest of the room
                // data is dropped.
                view.showNewData(response.getD().getKeep_settings());
            }
        };

        pushGameModel.getRoomInfo(roomId, observer);
        addDisposable(observer);
    }


    /**
     * Replacing the view here also redirects callbacks from a refresh already in flight, because
     * they read the field when they fire.
     */
    @Override
    public void attachView(IListView view) {
        this.view = view;
    }
}
