package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;

/**
 * Golden-egg calls added on top of the shared game presenter.
 */
public interface IGlodenEggPresenter extends IBaseGamePresenter {
    void claimGoldenEgg(int roomId);

    void fetchGoldenEggStatus(int roomId);

    void onGoldenEggResult(PushGlodenEggResult result);
}
