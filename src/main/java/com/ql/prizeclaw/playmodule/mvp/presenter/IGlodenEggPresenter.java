/*
 * Adds golden-egg requests, a game-end request and an egg-result message to the base room
 * contract.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;

public interface IGlodenEggPresenter extends IBaseGamePresenter {
    void requestGoldenEgg(int gameId);

    void requestGameEnd(int gameId);

    void sendGoldenEggMessage(PushGlodenEggResult bean);
}
