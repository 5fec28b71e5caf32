/*
 * Declares the appeal view's callbacks: one closes it and one receives a list of AppealProblem
 * entries.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;

import java.util.List;

public interface IGameAppealView extends IBaseView {
    void closeAppeal();

    void showAppealProblems(List<AppealProblem> problem);
}
