/*
 * Adds push-game callbacks on top of the golden-egg view, so an implementer must also provide
 * every IGameGoldenEggActivityView and IVideoGameView method. The callbacks cover gold counts,
 * start data, treasure-box config, book-machine results and the push player. The gold-state and
 * book-machine consume callbacks also take an isInTime flag.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.TreasureBoxActivityConfig;
import com.ql.prizeclaw.playmodule.bean.BookMachineConsumeResult;
import com.ql.prizeclaw.playmodule.bean.BookMachineController;
import com.ql.prizeclaw.playmodule.bean.BookMachineResult;

public interface IPushGameView extends IGameGoldenEggActivityView {
    void showTreasureBoxConfig(TreasureBoxActivityConfig treasureBoxActivityConfig);

    void resetPushView();

    void onPushFinished();

    void showPushGold(GamePushGoldBean goldBean);

    void updatePushGold(GamePushGoldBean goldBean);

    void showPushGoldCount(GamePushGoldBean goldBean, int addFlag);

    void showPushGoldState(GamePushGoldBean goldBean, boolean isInTime);

    void showPushStart(GamePushStartBean startBean);

    void updatePushStart(GamePushStartBean startBean);

    void showBookMachineResult(BookMachineResult bookMachineResult);

    void showBookMachineConsume(BookMachineConsumeResult consumeResult, boolean isInTime);

    void updateBookMachineResult(BookMachineResult bookMachineResult);

    void showPushPlayer(PlayerInfo playerInfo);

    void refreshPushView();

    /**
     * Along with getPushCount, this is one of the only two methods here that return a value,
     * letting a caller read the view's BookMachineController.
     */
    BookMachineController getBookMachineController();

    int getPushCount();
}
