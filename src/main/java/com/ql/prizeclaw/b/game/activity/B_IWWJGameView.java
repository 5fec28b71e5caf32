/*
 * Callbacks for a second game screen, adding player, doll, room-data and start-game results, plain
 * messages, cost text, grab acceptance, the waiting state and game stop to the shared video-game
 * callbacks.
 */
package com.ql.prizeclaw.b.game.activity;

import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWDollInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;

public interface B_IWWJGameView extends B_IVideoGameView {
    void showGamePlayer(GamePlayerInfo gamePlayerInfo);

    void showDollInfo(GameWWDollInfo gameWWDollInfo);

    void showRoomData(GameWWJRoomData gameWWJRoomData);

    void showStartGame(GameWWJStartGameInfo gameWWJStartGameInfo);

    void showMessage(String msg);

    void onGameStopped(boolean closeScreen);

    void setCostText(int count);

    void showGrabAccepted();

    void hideWaiting();
}
