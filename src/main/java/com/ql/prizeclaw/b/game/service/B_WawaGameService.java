/*
 * A service that ends a claw game session on the server when asked through EventBus.
 * onStartCommand copies the session id and operation id from the starting intent into static
 * fields. A later game message either sends a catch command and then finishes the game, or
 * finishes it directly. The service registers with EventProxy in onCreate and unregisters in
 * onDestroy, and it returns no binder.
 */
package com.ql.prizeclaw.b.game.service;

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

public class B_WawaGameService extends Service {

    /**
     * Static, so the values are shared across instances of the service and outlive any one of
     * them. The value is -1 when the intent lacks the extra.
     */
    private static int lastPmid = -1;
    private static int gameOptId = -1;
    private IWWJGameModel gameModel;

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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT makes the system redeliver the last intent if the process is
        // killed, which restores these ids when the service restarts.
        lastPmid = intent.getIntExtra("extra_push_game_pmid", -1);
        gameOptId = intent.getIntExtra("extra_game_optid", -1);
        return Service.START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        // No event is handled until a model exists.
        if (gameModel == null) {
            return;
        }
        String code = event.getCode();
        // Codes other than the two below are ignored.
        switch (code) {
            case "game_grab_in_service":
                // The game is finished whether the catch request succeeds or fails, so the session
                // is closed either way.
                gameModel.controlCatcherGame(lastPmid, gameOptId, "catch", new NetworkObserver<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean<Object> baseBean) {
                        // The static field is read when the callback runs. If onStartCommand runs
                        // again between request and response, the newer id is the one finished.
                        finishGame(lastPmid);
                    }

                    @Override
                    public void onFailure(BaseBean<Object> baseBean) {
                        finishGame(lastPmid);
                    }
                });
                break;
            case "game_finish_in_service":
                finishGame(lastPmid);
                break;
        }
    }

    private void finishGame(int pmid) {
        // Both callbacks are empty, so the result of finishing is not reported anywhere.
        gameModel.finishGame(pmid, new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
            }

            @Override
            public void onFailure(BaseBean<Object> baseBean) {
            }
        });
    }
}
