/*
 * Contract shared by the game-room presenters: IM group join and leave, chat history and sending,
 * repair problems, setting toggles, room entry, error hooks and the cached user. BaseGamePresenter
 * implements all of it except enterRoom.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

public interface IBaseGamePresenter extends IBasePresenter {
    void leaveImGroup();

    void enterImGroup();

    void loadRepairProblems();

    void loadChatHistory();

    String getGroupId();

    /**
     * The implementation stores chatId and im for later enterImGroup and leaveImGroup calls.
     */
    void joinGroup(int chatId, String im);

    void resetChatList(String im);

    void loadSettings();

    void setBackgroundMusic(boolean on);

    void setVibrator(boolean on);

    void setSoundEnabled(int position, boolean enabled);

    void setSimpleLayout(boolean on);

    void loadRoomInfo(String im);

    void enterRoom(int roomId);

    void onRoomError(int errorCode);

    void onRoomClosed(int errorCode);

    void sendChatMessage(String s);

    UserInfo_ getUserInfo();

    void setUserInfo(UserInfo_ userInfo);
}
