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
    public void requestGamePlayerInfo(int gameId, Observer observer) {
        Observable<BaseBean<GamePlayerInfo>> observable = Api.getService().getGamePlayerInfo(gameId);
        Api.subscribe2(observable,observer);
    }

    @Override
    public void requestGameConfig(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getGameConfig(gameId),observer);
    }

    @Override
    public void requestCheckRoom(int coin, Observer observer) {
        // checkRoom always gets a fixed 1 as its second argument. requestCheckRoomByCoin sends the
        // coin alone to a separate endpoint.
        Observable observable = Api.getService().checkRoom(coin,1);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestGameCommand(int gameId, Observer observer) {
        Observable observable = Api.getService().sendGameCommand(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestPlayInfo(int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getPlayInfo(roomId), observer);
    }

    @Override
    public void requestUseItem(int gameId, int itemId, Observer observer) {
        Api.subscribe2(Api.getService().useItem(gameId,itemId),observer);
    }

    @Override
    public void requestGameRoomDetail(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getGameRoomDetail(gameId),observer);
    }

    @Override
    public void requestResultInfo(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getResultInfo(gameId),observer);
    }

    @Override
    public void requestCheckRoomByCoin(int coin, Observer observer) {
        Observable observable = Api.getService().checkRoomByCoin(coin);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestRoomAndPlayerInfo(int gameId, Observer observer) {
        // Both requests must succeed; their data is merged into a single PlayerInfo response.
        Observable.zip(Api.getService().getGameRoomInfo(gameId), Api.getService().getGamePlayerInfo(gameId),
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
    public void requestCoinConfig(int coin, Observer observer) {
        Observable observable = Api.getService().getCoinConfig(coin);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestLinkPush(int game, Observer observer) {
        Observable observable = Api.getService().getLinkPush(game);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestResponseInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getResponseInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestRoomCommand(int roomid, Observer observer) {
        Observable observable = Api.getService().sendRoomCommand(roomid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestPlayerRoomInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getPlayerRoomInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestGameResult(int gameResultId, Observer observer) {
        Observable observable = Api.getService().getGameResult(gameResultId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestPlayerInfo(int gameId, Observer observer) {
        Observable observable = Api.getService().getPlayerInfo(gameId);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestGameRoomInfo(int gameId, Observer observer) {
        Api.subscribe2(Api.getService().getGameRoomInfo(gameId),observer);
    }

    @Override
    public void requestCheckRoomById(int roomid, int ssid, Observer observer) {
        Api.subscribe2(Api.getService().checkRoomById(roomid,ssid),observer);
    }

    @Override
    public void requestCheckRoomByCoinAndSsid(int coin, int ssid, Observer observer) {
        Observable observable = Api.getService().checkRoomByCoinAndSsid(coin,ssid);
        Api.subscribe2(observable, observer);
    }

    @Override
    public void requestBindRoom(String roomCode, int ssid, Observer observer) {
        Observable observable = Api.getService().bindRoom(roomCode,ssid);
        Api.subscribe2(observable, observer);
    }
}
