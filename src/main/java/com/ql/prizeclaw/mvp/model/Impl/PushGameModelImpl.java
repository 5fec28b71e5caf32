/*
 * Sends the push-game requests for a machine identified by pmid, or for a record identified by
 * prid. Each method gets an RxJava observable from Api.getService() and hands it, together with
 * the caller's observer, to Api.subscribe2, so results and errors reach that observer instead of
 * being returned. getRoomAndPlayerInfo is the exception: it runs two requests in parallel with
 * Observable.zip, merges them into one PlayerInfo bean and sets its own threads. No state is kept
 * between calls, so the caller decides the order of the game steps.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.engine.http.ApiException;
import com.ql.prizeclaw.mvp.model.PushGameModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

/**
 * Push-game requests. Every method except getRoomAndPlayerInfo forwards its arguments to the
 * matching service call and passes the observable to Api.subscribe2 with the caller's observer.
 */
public class PushGameModelImpl extends BaseGameModelImpl implements PushGameModel {


    /**
     * Runs the same getPusherPlayerInfo request that getRoomAndPlayerInfo zips, but alone, so the
     * observer receives the raw BaseBean<GamePlayerInfo>.
     */
    @Override
    public void getPlayerInfo(int pmid, Observer observer) {
        Observable<BaseBean<GamePlayerInfo>> observable = Api.getService().getPusherPlayerInfo(pmid);
        Api.subscribe2(observable,observer);
    }

    @Override
    public void queryPusherGame(int pmid, Observer observer) {
        Api.subscribe2(Api.getService().queryPusherGame(pmid),observer);
    }

    @Override
    public void startPusherGameRoll(int pmid, Observer observer) {
        // startPusherGameRoll always gets a fixed 1 as its second argument. startGame sends the
        // pmid alone to a separate endpoint.
        Observable observable = Api.getService().startPusherGameRoll(pmid,1);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void pushPusherGame(int pmid, Observer observer) {
        Observable observable = Api.getService().pushPusherGame(pmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void startGame(int pmid, Observer observer) {
        Api.subscribe2(Api.getService().startPusherGame(pmid), observer);
    }

    /**
     * ksid comes before pmid in both this method and the service call, so swapping the two ints
     * would still compile but would send the wrong ids.
     */
    @Override
    public void applyPusherKeep(int ksid, int pmid, Observer observer) {
        Api.subscribe2(Api.getService().applyPusherKeep(ksid,pmid),observer);
    }

    @Override
    public void cancelPusherKeep(int pmid, Observer observer) {
        Api.subscribe2(Api.getService().cancelPusherKeep(pmid),observer);
    }

    @Override
    public void finishGame(int pmid, Observer observer) {
        Api.subscribe2(Api.getService().finishPusherGame(pmid),observer);
    }

    @Override
    public void continuePusherRoll(int pmid, Observer observer) {
        Observable observable = Api.getService().continuePusherRoll(pmid);
        Api.subscribe2(observable, observer);
    }

    /**
     * zip emits only after each source has emitted once, and it fails as soon as either request
     * fails. The observer therefore sees one combined result or one error, never a partial one.
     */
    @Override
    public void getRoomAndPlayerInfo(int pmid, Observer observer) {
        // Both requests must succeed; their data is merged into a single PlayerInfo response.
        Observable.zip(Api.getService().getRoomInfo(pmid), Api.getService().getPusherPlayerInfo(pmid),
                new BiFunction<BaseBean<GameRoomInfo>, BaseBean<GamePlayerInfo>, BaseBean<PlayerInfo>>() {
                    @Override
                    public BaseBean<PlayerInfo> apply(BaseBean<GameRoomInfo> roomInfoBaseBean, BaseBean<GamePlayerInfo> playerInfoBaseBean) throws Exception {
                        // The room code is checked before the player code, so if both are nonzero
                        // the observer gets the room's ApiException. For example, room c=0 and
                        // player c=5 skips this check, fails the next one, and delivers onError
                        // with code 5 and the player's err text.
                        if (roomInfoBaseBean.getC() !=0){
                            throw new ApiException(roomInfoBaseBean.getC(),roomInfoBaseBean.getErr());
                        }

                        if (playerInfoBaseBean.getC() !=0){
                            throw new ApiException(playerInfoBaseBean.getC(),playerInfoBaseBean.getErr());
                        }

                        // This point is reached only when both codes are 0. The two data objects
                        // are copied by reference into one PlayerInfo.
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setGameRoomInfo(roomInfoBaseBean.getD());
                        playerInfo.setGamePlayerInfo(playerInfoBaseBean.getD());
                        BaseBean<PlayerInfo> baseBean = new BaseBean<>();
                        // This copies the room code, which is necessarily 0 here. The err field of
                        // the merged bean is left unset.
                        baseBean.setC(roomInfoBaseBean.getC());
                        baseBean.setD(playerInfo);
                        return baseBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void rollPusher(int pmid, Observer observer) {
        Observable observable = Api.getService().rollPusher(pmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void operatePusherGame(int pmid, Observer observer) {
        Observable observable = Api.getService().operatePusherGame(pmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void cancelGoldEgg(int prid, Observer observer) {
        Observable observable = Api.getService().cancelGoldEgg(prid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void pushMultiPusher(int pmid, Observer observer) {
        Observable observable = Api.getService().pushMultiPusher(pmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void keepPusherOperate(int pmid, Observer observer) {
        Observable observable = Api.getService().keepPusherOperate(pmid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void awardGoldEgg(int prid, Observer observer) {
        Observable observable = Api.getService().awardGoldEgg(prid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void pusherBox(int prid, Observer observer) {
        Observable observable = Api.getService().pusherBox(prid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void getRoomInfo(int pmid, Observer observer) {
        Api.subscribe2(Api.getService().getRoomInfo(pmid),observer);
    }

    /**
     * This is the only push call that takes both a machine id and a record id, and they are sent
     * in that order.
     */
    @Override
    public void pushHero(int pmid, int prid, Observer observer) {
        Api.subscribe2(Api.getService().pushHero(pmid,prid),observer);
    }

    @Override
    public void getRecords(int page, int limit, Observer observer) {
        Observable observable = Api.getService().getPusherRecords(page,limit);
        Api.subscribe2(observable, observer);
    }

    /**
     * The reason text is sent as given, with no length or empty check here.
     */
    @Override
    public void appealRecord(String reason, int prid, Observer observer) {
        Observable observable = Api.getService().appealPusherRecord(reason,prid);
        Api.subscribe2(observable, observer);
    }
}
