/*
 * Extends IVideoGameView with the Halloween game's display callbacks. Seven methods take a
 * GameHalloweenGameBean at different steps (show, result, update, refresh, finish, settlement,
 * reward). Two take a PlayerInfo, one the start bean and one a GameHwOdds list, and two take
 * nothing. Only the result callback carries an isInTime flag.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;

import java.util.List;

public interface IHalloweenGameView extends IVideoGameView{

    void showHalloweenGame(GameHalloweenGameBean gameBean);

    void showHalloweenGameResult(GameHalloweenGameBean gameBean, boolean isInTime);

    void showHalloweenStart(GameHwStartBean startBean);

    void showHalloweenPlayer(PlayerInfo playerInfo);

    void updateHalloweenGame(GameHalloweenGameBean gameBean);

    void updateHalloweenPlayer(PlayerInfo playerInfo);

    void refreshHalloweenGame(GameHalloweenGameBean gameBean);

    void showHalloweenOdds(List<GameHwOdds> listBean);

    void finishHalloweenGame(GameHalloweenGameBean gameBean);

    void resetHalloweenView();

    void showHalloweenSettlement(GameHalloweenGameBean gameBean);

    void showHalloweenReward(GameHalloweenGameBean gameBean);

    void onHalloweenExit();
}
