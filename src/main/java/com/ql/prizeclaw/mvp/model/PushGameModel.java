package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * Push-game calls on top of BaseGameModel. Methods key on pmid, prid or ksid, so
 * pass the identifier that each signature names.
 */
public interface PushGameModel extends BaseGameModel {
    void queryPusherGame(int pmid, Observer observer);

    void applyPusherKeep(int ksid, int pmid, Observer observer);

    void startPusherGameRoll(int pmid, Observer observer);

    void cancelGoldEgg(int prid, Observer observer);

    void pushHero(int pmid, int prid, Observer observer);

    void pushPusherGame(int pmid, Observer observer);

    void pusherBox(int prid, Observer observer);

    void continuePusherRoll(int pmid, Observer observer);

    void getRoomAndPlayerInfo(int pmid, Observer observer);

    void keepPusherOperate(int pmid, Observer observer);

    void awardGoldEgg(int prid, Observer observer);

    void pushMultiPusher(int pmid, Observer observer);

    void cancelPusherKeep(int pmid, Observer observer);

    void rollPusher(int pmid, Observer observer);

    void operatePusherGame(int pmid, Observer observer);
}
