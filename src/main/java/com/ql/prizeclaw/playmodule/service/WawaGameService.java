/*
 * Sends game control requests from a service when game events ask for it. onStartCommand stores
 * the push pmid and operation id from its intent in static fields. The main-thread event handler
 * then uses those ids either for a "catch" control request or for a finish request through the
 * game model. A catch request is always followed by a finish request, whether it succeeds or
 * fails.
 */
package com.ql.prizeclaw.playmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.IWWJGameModel;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WawaGameService extends Service {

    private IWWJGameModel gameModel;

    /**
     * Static, so the ids are shared across service instances; -1 when the intent lacks the extra.
     */
    private static int pushGamePmid = -1;

    private static int gameOptId = -1;

    @Override
    public void onCreate() {
        super.onCreate();

        gameModel = new WWJGameModelImpl();

        EventProxy.registerSafely(this);

    }

    @Override
    public void onDestroy() {

        EventProxy.unregisterSafely(this);

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start overwrites both ids, so the latest start decides which game later events act
        // on.
        pushGamePmid = intent.getIntExtra("extra_push_game_pmid", -1);

        gameOptId = intent.getIntExtra("extra_game_optid", -1);

        // If the service is killed, START_REDELIVER_INTENT makes the system restart it with the
        // last intent, so the ids are read again.
        return Service.START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event){

        // Events are ignored when no model exists.
        if(gameModel == null) return;

        switch (event.getCode()){
            case "game_grab_in_service":
                // Both outcomes of the catch request lead to finishGame, so the game is finished
                // even when the grab request fails.
                gameModel.controlCatcherGame(pushGamePmid, gameOptId, "catch", new NetworkObserver<BaseBean<Object>>() {
                    @Override
                    public void onFailure(BaseBean baseBean) {
                        finishGame(pushGamePmid);
                    }

                    @Override
                    public void onSuccess(BaseBean<Object> objectBaseBean) {
                        finishGame(pushGamePmid);
                    }
                });
                break;
            case "game_finish_in_service":
                finishGame(pushGamePmid);
                break;
        }

    }

    /**
     * The finish request is sent and both of its results are ignored.
     */
    private void finishGame(int pushId){
        gameModel.finishGame(pushId, new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {

            }

            @Override
            public void onSuccess(BaseBean<Object> objectBaseBean) {

            }
        });
    }
}
