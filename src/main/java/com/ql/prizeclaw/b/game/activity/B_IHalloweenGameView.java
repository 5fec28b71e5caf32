/*
 * Callbacks from B_HalloweenGamePresenter to its screen, added to the shared video-game callbacks.
 * Each network result reaches the screen as a model bean. Room loads arrive through showRoomInfo,
 * player loads through showPlayerInfo, each answered queued action through showGameState and each
 * polling answer through showHalloweenGame. A finished game arrives through showFinishedGame,
 * whose bean is null when the finish request failed.
 */
package com.ql.prizeclaw.b.game.activity;

import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;

import java.util.List;

public interface B_IHalloweenGameView extends B_IVideoGameView {
    void showToolPanels();

    void showPlayerInfo(PlayerInfo playerInfo);

    void showHalloweenGame(GameHalloweenGameBean gameHalloweenGameBean);

    void showGameState(GameHalloweenGameBean gameHalloweenGameBean);

    void showFinishedGame(GameHalloweenGameBean gameHalloweenGameBean, boolean win);

    void showStartGame(GameHwStartBean gameHwStartBean);

    void showExchangeResult(GameHalloweenGameBean gameHalloweenGameBean);

    void showOdds(List<GameHwOdds> gameHwOdds);

    void showReinforcedGame(GameHalloweenGameBean gameHalloweenGameBean);

    void showPlayedGame(GameHalloweenGameBean gameHalloweenGameBean);

    void showRoomInfo(PlayerInfo playerInfo);

    void hideToolPanels();

    void showWeaponSwitched(GameHalloweenGameBean gameHalloweenGameBean);
}
