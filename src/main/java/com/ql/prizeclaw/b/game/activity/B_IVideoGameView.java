/*
 * Callbacks shared by game screens: B_BaseGamePresenter drives sound, vibration, layout and the
 * repair-problem list through them, and the Halloween presenter reports error codes and results
 * through showErrorCode and showResult.
 */
package com.ql.prizeclaw.b.game.activity;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;

import java.util.List;

public interface B_IVideoGameView extends IBaseView {
    void updateGoldAndScore(int playType, int sum);

    void showRepairProblems(List<RepairProblem> repairProblems);

    void startPlayer(String msg);

    void showErrorCode(int code);

    void disableVibrator();

    void disableSound();

    void enableVibrator();

    void showResult(BaseBean baseBean, int isZhuang4);

    void enableSound();

    void showNormalLayout();

    void showSimpleLayout();

}
