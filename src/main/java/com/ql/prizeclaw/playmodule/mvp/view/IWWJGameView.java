/*
 * Room view contract extending IVideoGameView, fed by WawaGamePresenter with room, doll, player
 * and start data.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWDollInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;

public interface IWWJGameView extends IVideoGameView{

    void showPlayerInfo(GamePlayerInfo playerInfo);

    void showDollInfo(GameWWDollInfo wwDollInfo);

    void showRoomData(GameWWJRoomData wwjRoomData);

    void showStartGame(GameWWJStartGameInfo wwjStartGameInfo);

    void showMessage(String content);

    /**
     * WawaGamePresenter calls this after the finish request, passing the same playing flag on
     * success and failure.
     */
    void setLoadingVisible(boolean playing);

    void showCoinCount(int coin);

    void hideWawaLoading();

    void showStartFailed();

    /**
     * 申诉请求成功
     */
    void onAppealSent();
}
