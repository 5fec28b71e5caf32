/*
 * Presenter for the claw-machine game screen. It sends room, player, start, grab and finish
 * requests through the model, and each request wraps view callbacks in a NetworkObserver that is
 * registered with addDisposable. Move actions take a separate path: sendMoveAction drops an action
 * equal to the previous one and queues the rest, and processMoveQueue drains the queue on a
 * scheduler. Each queued action is posted synchronously with OkHttp to the control endpoint, using
 * roomId (set by startGame) and optId (set by sendMoveAction). The startReady and actionReady
 * flags block repeat start and grab requests until the pending response arrives, and destroy shuts
 * the scheduler down.
 */
package com.ql.prizeclaw.b.game.controller;

import com.ql.prizeclaw.b.game.activity.B_IWWJGameView;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.engine.http.OkhttpApiClient;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.IWWJGameModel;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class B_WawaGamePresenter extends B_BaseGamePresenter implements B_IWawajiPresenter {
    /**
     * Assigned only in createGameModel; every request method dereferences it, so createGameModel
     * must have run before any of them is called.
     */
    private IWWJGameModel wawaModel;
    /**
     * False while a grab request from queueAction is pending; reset on both success and failure,
     * so a failed request never leaves grabbing blocked.
     */
    private boolean actionReady = true;
    /**
     * Written on the caller's thread in sendMoveAction and read on scheduler threads, so every access
     * holds this list's own lock.
     */
    private List<String> moveQueue = new LinkedList<>();
    /**
     * Although the pool has two threads, processMoveQueue chains its tasks one after another, so
     * at most one drain task runs at a time.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /**
     * True when no drain task is pending. sendMoveAction starts a new drain only while this is true.
     */
    private AtomicBoolean queueIdle = new AtomicBoolean(true);
    /**
     * Starts as "stop", so an initial "stop" is never queued. For example, the calls "left",
     * "left", "stop", "stop" queue only "left", "stop".
     */
    private String lastMove = "stop";
    private B_IWWJGameView gameView;

    /**
     * Keeps the view as B_IWWJGameView so the callbacks can reach its game-specific methods.
     */
    public B_WawaGamePresenter(B_IWWJGameView baseView, int gameType) {
        super(baseView, gameType);
        this.gameView = baseView;
    }

    @Override
    public void destroy() {
        super.destroy();
        // After shutdown, tasks already submitted may still run, but new submissions are rejected.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /**
     * Each task sends only the head action, removes it after the send returns, and resubmits
     * itself while actions remain. The send runs outside the lock, so sendMoveAction can add while
     * a request is in progress.
     */
    private void processMoveQueue() {
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String action;
                    synchronized (moveQueue) {

                        // An empty queue marks the drain as finished, so the next sendMoveAction
                        // starts a new one.
                        if (moveQueue.size() == 0) {
                            queueIdle.set(true);
                            return;
                        }else {
                            // The head is read, not removed, so it stays in the queue while its
                            // request is in progress.
                            action = moveQueue.get(0);
                        }
                    }
                    // Blocking HTTP call on a scheduler thread, made outside the lock so producers
                    // are not held up during network I/O.
                    sendControlAction(action);
                    synchronized (moveQueue) {
                        // Removes the action just sent. sendMoveAction only appends meanwhile, so
                        // index 0 is still that action.
                        moveQueue.remove(0);

                        // The next task is submitted only after this send returns,
                        // so actions go out in queue order even with two threads.
                        if (moveQueue.size() > 0) {
                            processMoveQueue();
                        } else {
                            queueIdle.set(true);
                        }

                    }
                } catch (Exception e) {
                    // Logs any exception and ends this task without submitting another.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public BaseGameModel createGameModel() {
        wawaModel = new WWJGameModelImpl();
        return wawaModel;
    }

    @Override
    public void loadRoom(int busId) {
        NetworkObserver<BaseBean<GameWWJRoomData>> observer = new NetworkObserver<BaseBean<GameWWJRoomData>>() {
            @Override
            public void onSuccess(BaseBean<GameWWJRoomData> baseBean) {
                // needsImJoin comes from the base presenter; it is cleared on the first successful
                // load so later reloads do not join the IM room again.
                if (needsImJoin) {
                    needsImJoin = false;
                    joinImRoom(baseBean.getD().getRoom_info().getBusid(), baseBean.getD().getRoom_info().getIm());
                }
                gameView.showDollInfo(baseBean.getD().getDoll_info());
                gameView.showRoomData(baseBean.getD());
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                // Code -2006 goes to showErrorCode with only the code; every other failure passes
                // the whole bean to showError.
                if(baseBean.getC() == -2006){
                    gameView.showErrorCode(baseBean.getC());
                }else {
                    gameView.showError(baseBean);
                }
            }
        };
        // The observer is registered with the base presenter's disposables right after the request
        // starts.
        wawaModel.getRoomInfo(busId, observer);
        addDisposable(observer);
    }


    /**
     * Posts a form with dmid = roomId, optid = optId and the action. The call is synchronous, so
     * it must run off the main thread, as it does from processMoveQueue.
     */
    public void sendControlAction(String action) {
        String url = AppControlManager.getApiBaseUrl() + "catcher/game/control";
        FormBody params = new FormBody.Builder().add("dmid", String.valueOf(roomId)).add("optid", String.valueOf(optId)).add("action", action).build();
        Request request = new Request.Builder().url(url).post(params).build();
        Call call = OkhttpApiClient.getClient().newCall(request);
        try {
            // The response is read to the end and discarded. An IOException is only logged, so the
            // caller still removes the action from the queue as if it had been sent.
            call.execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestGamePlayer(int busId) {

        NetworkObserver<BaseBean<GamePlayerInfo>> observer = new NetworkObserver<BaseBean<GamePlayerInfo>>() {
            @Override
            public void onSuccess(BaseBean<GamePlayerInfo> baseBean) {
                gameView.showGamePlayer(baseBean.getD());
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
            }
        };
        wawaModel.getPlayerInfo(busId, observer);
        addDisposable(observer);

    }

    @Override
    public void applySetting(SettingBean bean) {
    }

    @Override
    public void startGame(int busid) {
        // Only one start request can be pending at a time. roomId is set before the request so
        // later control actions target this busid.
        if (startReady) {
            this.roomId = busid;
            startReady = false;

            NetworkObserver<BaseBean<GameWWJStartGameInfo>> observer = new NetworkObserver<BaseBean<GameWWJStartGameInfo>>() {
                @Override
                public void onSuccess(BaseBean<GameWWJStartGameInfo> baseBean) {
                    gameView.showStartGame(baseBean.getD());
                    startReady = true;
                }

                @Override
                public void onFailure(BaseBean baseBean) {
                    // Cleared before the error is shown so the player can retry. Codes -2003,
                    // -2004 and -2006 each get their own view handling, and any other code falls
                    // through to showError.
                    startReady = true;
                    if (baseBean.getC() == -2003) {
                        gameView.showResult(baseBean, 3);
                    } else if (baseBean.getC() == -2004) {
                        gameView.hideWaiting();
                        gameView.showError(baseBean);
                    } else if (baseBean.getC() == -2006) {
                        gameView.showErrorCode(baseBean.getC());
                    } else {
                        gameView.showError(baseBean);
                    }
                }

            };
            wawaModel.startGame(busid, observer);
            addDisposable(observer);
        }
    }

    /**
     * busid is not read here: control requests use roomId (set in startGame) and the game's optid.
     */
    @Override
    public void sendMoveAction(int busid, int optid, String action) {
        // optId is updated on every call, even when the action is dropped as a repeat.
        optId = optid;
        // Only a change of action is queued; repeated identical calls just refresh lastMove.
        if (!lastMove.equals(action)) {
            TLog.logObject("----------->> add requestMove: " + action);
            synchronized (moveQueue) {
                moveQueue.add(action);
            }
        }
        lastMove = action;
        // Starts a drain only when none is pending; otherwise the running chain will pick up the
        // newly queued action.
        if (queueIdle.get()) {
            queueIdle.set(false);
            processMoveQueue();
        }
    }

    @Override
    public void queueAction(int busid, int optid, String pos) {
        // Calls made while a grab request is pending are dropped, not queued.
        if (!actionReady) {
            return;
        }
        actionReady = false;
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                actionReady = true;
                gameView.showGrabAccepted();
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                actionReady = true;
            }
        };
        wawaModel.controlCatcherGame(busid, optid, pos, observer);
        addDisposable(observer);
    }

    @Override
    public void stopGame(int state, final boolean enabled) {
        // On both success and failure the view gets onGameStopped(enabled); on failure the error
        // is shown first.
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                gameView.onGameStopped(enabled);
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
                gameView.onGameStopped(enabled);
            }
        };
        wawaModel.finishGame(state, observer);
        addDisposable(observer);
    }
}
