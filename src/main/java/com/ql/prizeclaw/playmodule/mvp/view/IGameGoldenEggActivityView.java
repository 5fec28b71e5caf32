/*
 * Extends IVideoGameView with callbacks that show a GoldenEggMes, box and egg results, and close
 * it with a boolean animate flag. IPushGameView builds on this contract.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.mvp.model.bean.GoldenEggMes;
import com.ql.prizeclaw.mvp.model.entiy.GameBoxResultBean;
import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;

public interface IGameGoldenEggActivityView extends IVideoGameView {

    void showGoldenEgg(GoldenEggMes goldenEggMes);

    void showBoxResult(GameBoxResultBean boxResultBean);
    void showEggResult(PushGlodenEggResult eggResult);

    void closeGoldenEgg(boolean animate);

}
