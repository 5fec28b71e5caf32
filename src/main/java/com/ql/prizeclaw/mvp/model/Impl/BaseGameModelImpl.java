package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.BaseGameModel;

import io.reactivex.Observer;

/**
 * Abstract class that implements only five of the BaseGameModel calls. Subclasses must supply the
 * status, rules, scores, progress, users and by-id fetches.
 */
public abstract class BaseGameModelImpl implements BaseGameModel {
    @Override
    public void fetchGameInfo(String gameCode, Observer observer) {
        Api.subscribe2(Api.getService().uploadCollectionData(gameCode), observer);
    }

    @Override
    public void fetchGameBanner(String gameCode, Observer observer) {
        Api.subscribe2(Api.getService().getAdminChats(gameCode), observer);
    }

    @Override
    public void fetchGameRecord(int gameId, int type, Observer observer) {
        Api.subscribe2(Api.getService().commitMachineIssue(gameId, type), observer);
    }

    @Override
    public void fetchGameReward(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getMachineIssues(gameId), observer);
    }

    @Override
    public void fetchGameTicket(int gameCode, Observer observer) {
        Api.subscribe2(Api.getService().getAppealProblems(gameCode), observer);
    }
}
