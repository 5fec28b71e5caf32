/*
 * Operations shared by every game presenter: IM room entry and exit, sound, vibration and layout
 * toggles, user info, room and repair-problem loading, and starting or stopping a game.
 * B_BaseGamePresenter implements the IM, settings, user and repair parts.
 */
package com.ql.prizeclaw.b.game.controller;

import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

public interface B_IBaseGamePresenter extends IBasePresenter {
    void joinImRoom(int roomId, String im);

    void setSound(boolean on);

    void setVibrator(boolean on);

    void setSimpleLayout(boolean simple);

    void stopGame(int index, boolean playable);

    void requestGamePlayer(int moveStatus);

    void setUserInfo(UserInfo_ userInfo);

    void loadRoom(int playerId);

    void loadRepairProblems();

    void startGame(int count);

    UserInfo_ getUserInfo();

    void initSettings();

    void rejoinImRoom();

    void leaveImRoom();
}
