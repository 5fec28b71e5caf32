/*
 * Appeal contract: load the reasons for a game, then submit one with text and a problem id.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IGameAppealPresenter extends IBasePresenter {
    void submitAppeal(String content, int problemId, int gameId);

    void loadAppealProblems(int gameId);
}
