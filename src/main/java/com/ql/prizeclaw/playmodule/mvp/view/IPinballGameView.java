/*
 * Callbacks for the pinball room screen. Room and player info each have their own callback, each
 * server step of a round (start, bet, drop, launch, record query and finish) reports its response,
 * and power updates arrive while the launch key is held.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.GamePinballGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

/**
 * 弹珠机房间：开始、投币、下球、发射、结束的回答，以及发射力度的变化
 */
public interface IPinballGameView extends IVideoGameView {

    /**
     * Room and player details arrive in separate callbacks and can be handled in either order.
     */
    void onRoomInfoLoaded(GameRoomInfo roomInfo);

    void onPlayerInfoLoaded(GamePlayerInfo playerInfo);

    /**
     * 开始游戏成功 (ball/game/start)
     */
    void onDropStarted(GamePinballGameBean response);

    /**
     * 投币成功 (ball/game/bet)
     */
    void onCoinInserted(GamePinballGameBean response);

    /**
     * 下球成功 (ball/game/drop)
     */
    void onBallDropped(GamePinballGameBean result);

    /**
     * 发射结果 (ball/game/launch)
     */
    void onBallLaunched(GamePinballGameBean result);

    /**
     * 查询本局记录 (ball/records/query)
     */
    void onLaunchStarted(GamePinballGameBean response);

    /**
     * 游戏结束；close 为 true 时退出房间
     */
    void onGameFinished(GamePinballGameBean finishGame, boolean close);

    /**
     * 按住发射键时力度变化
     */
    void onPowerChanged(float power);
}
