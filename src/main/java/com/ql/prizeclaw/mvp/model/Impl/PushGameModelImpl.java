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
 * Push-game requests. Every method except requestRoomAndPlayerInfo forwards its arguments to the
 * matching service call and passes the observable to Api.subscribe2 with the caller's observer.
 */
public class PushGameModelImpl extends BaseGameModelImpl implements PushGameModel {


    @Override
    public void fetchGameById(int gameId, Observer observer) {
        Observable<BaseBean<GamePlayerInfo>> observable = Api.getService().getPusherPlayerInfo(gameId);
        Api.subscribe2(observable,observer);
    }

    @Override
    public void fetchPushInfo(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().queryPusherGame(gameId),observer);
    }

    @Override
    public void startPushGame(int coin, Observer observer) {
        // checkRoom always gets a fixed 1 as its second argument. requestCheckRoomByCoin sends the
        // coin alone to a separate endpoint.
        Observable observable = Api.getService().startPusherGameRoll(coin,1);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushReward(int gameId, Observer observer) {
        Observable observable = Api.getService().pushPusherGame(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameRules(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().startPusherGame(roomId), observer);
    }

    @Override
    public void fetchPushRank(int gameId, int itemId, Observer observer) {
        Api.subscribe2(Api.getService().applyPusherKeep(gameId,itemId),observer);
    }

    @Override
    public void fetchPushProgress(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().cancelPusherKeep(gameId),observer);
    }

    @Override
    public void fetchGameProgress(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().finishPusherGame(gameId),observer);
    }

    @Override
    public void claimPushBonus(int coin, Observer observer) {
        Observable observable = Api.getService().continuePusherRoll(coin);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushRecord(int gameId, Observer observer) {
        // Both requests must succeed; their data is merged into a single PlayerInfo response.
        Observable.zip(Api.getService().getRoomInfo(gameId), Api.getService().getPusherPlayerInfo(gameId),
                new BiFunction<BaseBean<GameRoomInfo>, BaseBean<GamePlayerInfo>, BaseBean<PlayerInfo>>() {
                    @Override
                    public BaseBean<PlayerInfo> apply(BaseBean<GameRoomInfo> roomInfoBaseBean, BaseBean<GamePlayerInfo> playerInfoBaseBean) throws Exception {
                        // A nonzero code from either response becomes an ApiException, which zip
                        // delivers to onError. The room response is checked first, so when both
                        // fail the room's code and message are reported.
                        if (roomInfoBaseBean.getC() !=0){
                            throw new ApiException(roomInfoBaseBean.getC(),roomInfoBaseBean.getErr());
                        }

                        if (playerInfoBaseBean.getC() !=0){
                            throw new ApiException(playerInfoBaseBean.getC(),playerInfoBaseBean.getErr());
                        }

                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.setGameRoomInfo(roomInfoBaseBean.getD());
                        playerInfo.setGamePlayerInfo(playerInfoBaseBean.getD());
                        BaseBean<PlayerInfo> baseBean = new BaseBean<>();
                        // Both codes are 0 at this point, so the merged bean always carries 0. Its
                        // err is never set.
                        baseBean.setC(roomInfoBaseBean.getC());
                        baseBean.setD(playerInfo);
                        return baseBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void resetPushGame(int coin, Observer observer) {
        Observable observable = Api.getService().rollPusher(coin);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void skipPushLevel(int game, Observer observer) {
        Observable observable = Api.getService().operatePusherGame(game);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void endPushGame(int gameId, Observer observer) {
        Observable observable = Api.getService().cancelGoldEgg(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushTicket(int roomid, Observer observer) {
        Observable observable = Api.getService().pushMultiPusher(roomid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushStatus(int gameId, Observer observer) {
        Observable observable = Api.getService().keepPusherOperate(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushLevel(int gameResultId, Observer observer) {
        Observable observable = Api.getService().awardGoldEgg(gameResultId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchPushBonus(int gameId, Observer observer) {
        Observable observable = Api.getService().pusherBox(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameUsers(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getRoomInfo(gameId),observer);
    }

    @Override
    public void submitPushScore(int roomid, int ssid, Observer observer) {
        Api.subscribe2(Api.getService().pushHero(roomid,ssid),observer);
    }

    @Override
    public void fetchGameScores(int coin, int ssid, Observer observer) {
        Observable observable = Api.getService().getPusherRecords(coin,ssid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void fetchGameStatus(String roomCode, int ssid, Observer observer) {
        Observable observable = Api.getService().appealPusherRecord(roomCode,ssid);
        Api.subscribe2(observable, observer);
    }
}
