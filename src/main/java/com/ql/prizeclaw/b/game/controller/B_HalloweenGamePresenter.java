/*
 * Drives one Halloween game screen through HalloweenGameModel requests and reports each result to
 * B_IHalloweenGameView. A round runs loadRoom, which joins the IM room once, then startGame, which
 * stores the server's optId and immediately calls play. Moves then go through queueAction and a
 * 500 ms poll through startPolling, and finishGame ends the round. roomId, optId and location live
 * in fields shared by these calls, and queued moves and poll ticks read them from there. Each
 * network observer is added to disposables so destroy cancels it, while the polling timer is
 * cancelled separately.
 */
package com.ql.prizeclaw.b.game.controller;

import com.ql.prizeclaw.b.game.activity.B_IHalloweenGameView;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.HalloweenGameModel;
import com.ql.prizeclaw.mvp.model.Impl.HalloweenGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class B_HalloweenGamePresenter extends B_BaseGamePresenter implements B_IHalloweenGamePresenter {

    private HalloweenGameModel halloweenModel;
    private B_IHalloweenGameView gameView;
    /**
     * Actions waiting to be sent, oldest first; only one is in flight at a time.
     */
    private List<String> pendingQueue = new LinkedList<>();
    /**
     * True while a queued action is in flight; queueAction starts sending only when this is false.
     */
    private boolean sending;
    /**
     * Set by startGame and used afterwards by queued moves, polling and play.
     */
    private int location;
    /**
     * The current poll timer; it is not added to disposables, so stopPolling or destroy must
     * dispose it.
     */
    private Disposable pollDisposable;
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    /**
     * The last action queueAction accepted; an immediate repeat of it is not queued. Reset to
     * "stop" when a game finishes.
     */
    private volatile String lastState = "stop";

    public B_HalloweenGamePresenter(B_IHalloweenGameView gameView, int gameType) {
        super(gameView, gameType);
        this.gameView = gameView;
    }

    @Override
    public BaseGameModel createGameModel() {
        // Called from the superclass constructor. halloweenModel has no initializer, so this
        // assignment is kept.
        halloweenModel = new HalloweenGameModelImpl();
        return halloweenModel;
    }

    @Override
    @Deprecated
    public void startGame(int chance) {

    }

    /**
     * Sends the oldest queued action; each response triggers the next one until the queue is empty.
     */
    public void sendNextQueued() {
        // A fresh observer is made for each request; success and failure both send the next queued
        // action, so a failed move does not stall the queue.
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                gameView.showError(bean);
                sendNextQueued();
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                gameView.showGameState(bean.getD());
                sendNextQueued();
            }
        };
        // An empty queue ends the chain and lets the next queueAction start a new one.
        if (pendingQueue.size() == 0) {
            sending = false;
            return;
        }
        // A null entry is dropped and the next one is tried at once, with sending kept true.
        if (pendingQueue.get(0) == null) {
            sending = true;
            pendingQueue.remove(0);
            sendNextQueued();
            return;
        }
        sending = true;
        String action = pendingQueue.get(0);
        // The action is removed only after this call returns. If the call throws while running
        // under queueAction, its catch clears the queue with this action still in it.
        halloweenModel.moveHalloweenGame(roomId, optId, action, location, observer);
        disposables.add(observer);
        pendingQueue.remove(0);
    }

    @Override
    @Deprecated
    public void stopGame(int time, boolean playable) {

    }

    /**
     * Adds an action to the send queue unless it repeats the last accepted one, then starts
     * sending if nothing is in flight. Starting from lastState "stop", the sequence "left",
     * "left", "stop" queues "left" and "stop", and a first "stop" is not queued at all. The
     * request is built from the presenter's roomId, optId and location fields.
     */
    @Override
    public void queueAction(final int id, int optId, String action, int location) {
        // A null action neither changes lastState nor queues anything.
        if (action == null) return;
        if (!lastState.equals(action)) {
            pendingQueue.add(action);
        }
        // The check compares against the last accepted action, not the last one sent, so a repeat
        // is dropped even after the earlier copy has already been sent.
        lastState = action;
        if (!sending) {
            // If sending throws, the whole queue is discarded and sending is reset so the next
            // action starts afresh.
            try {
                sendNextQueued();
            } catch (Exception e) {
                pendingQueue.clear();
                sending = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the current game state and shows it through showHalloweenGame; polling calls this
     * on every tick with the stored ids.
     */
    @Override
    public void fetchGameInfo(int roomId, int optId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {

            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                gameView.showHalloweenGame(baseBean.getD());
            }
        };
        halloweenModel.scoreHalloweenGame(roomId, optId, location, observer);
        disposables.add(observer);
    }

    @Override
    public void startPolling() {
        // Any running timer is disposed first, so repeated calls leave exactly one.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
        // Ticks every 500 ms, the first after 500 ms, and calls fetchGameInfo on the main thread.
        // A tick sends a new request whether or not the previous one has answered, so with 2 s of
        // latency about four requests overlap.
        pollDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        fetchGameInfo(roomId, optId, location);
                    }
                });
    }

    @Override
    public void stopPolling() {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }

    /**
     * Starts a round at a location, and startReady blocks a second start until this one answers.
     * optId is taken from the start response. On success the location is copied into the bean
     * before showStartGame, then play is called with the new ids.
     */
    @Override
    public void startGame(int roomId, int location, int optId) {
        if (!startReady) return;
        this.roomId = roomId;
        this.location = location;
        startReady = false;
        NetworkObserver<BaseBean<GameHwStartBean>> observer = new NetworkObserver<BaseBean<GameHwStartBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                startReady = true;
                // -2003 goes to showResult with 3, -2006 to showErrorCode and anything else to
                // showError; play maps errors the same way.
                if (baseBean.getC() == -2003) {
                    gameView.showResult(baseBean, 3);
                } else if (baseBean.getC() == -2006) {
                    gameView.showErrorCode(baseBean.getC());
                } else {
                    gameView.showError(baseBean);
                }
            }

            @Override
            public void onSuccess(BaseBean<GameHwStartBean> baseBean) {
                B_HalloweenGamePresenter.this.optId = baseBean.getD().getOptid();
                baseBean.getD().setLocation(B_HalloweenGamePresenter.this.location);
                gameView.showStartGame(baseBean.getD());

                play(B_HalloweenGamePresenter.this.roomId, B_HalloweenGamePresenter.this.optId, B_HalloweenGamePresenter.this.location);
                startReady = true;
            }
        };
        halloweenModel.startHalloweenGameAt(roomId, location, observer);
        disposables.add(observer);
    }

    @Override
    public void switchWeapon(int roomId, int optId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                gameView.showWeaponSwitched(baseBean.getD());
            }
        };
        // Sends the fixed action "switch".
        halloweenModel.switchHalloweenWeapon(roomId, optId, "switch", location, observer);
        disposables.add(observer);
    }

    @Override
    public void reinforce(int roomId, int optId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                gameView.showReinforcedGame(baseBean.getD());
            }
        };
        // Sends the fixed action "reinforce", as switchWeapon sends "switch".
        halloweenModel.reinforceHalloweenWeapon(roomId, optId, "reinforce", location, observer);
        disposables.add(observer);
    }

    /**
     * Launches the round that startGame began and shows the result through showPlayedGame. It has
     * no readiness guard, so repeated calls each send a request.
     */
    @Override
    public void play(int roomId, int optId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                if (baseBean.getC() == -2003) {
                    gameView.showResult(baseBean, 3);
                } else if (baseBean.getC() == -2006) {
                    gameView.showErrorCode(baseBean.getC());
                } else {
                    gameView.showError(baseBean);
                }
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                gameView.showPlayedGame(baseBean.getD());
            }
        };
        halloweenModel.launchHalloweenGame(roomId, optId, location, observer);
        disposables.add(observer);
    }

    /**
     * Stores the room id for later queued moves and polling, then loads the room info, wraps it in
     * a PlayerInfo and shows it through showRoomInfo.
     */
    @Override
    public void loadRoom(int id) {
        this.roomId = id;
        NetworkObserver<BaseBean<GameRoomInfo>> observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                if (baseBean.getC() == -2006) {
                    gameView.showErrorCode(baseBean.getC());
                } else {
                    gameView.showError(baseBean);
                }
            }

            @Override
            public void onSuccess(BaseBean<GameRoomInfo> baseBean) {
                GameRoomInfo gameRoomInfo = baseBean.getD();
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setGameRoomInfo(gameRoomInfo);
                // Only the first successful load joins the IM room, using the bus id and IM id
                // from the response; later reloads skip the join.
                if (needsImJoin) {
                    needsImJoin = false;
                    joinImRoom(gameRoomInfo.getBusid(), gameRoomInfo.getIm());
                }
                gameView.showRoomInfo(playerInfo);
            }
        };
        halloweenModel.getRoomInfo(id, observer);
        disposables.add(observer);
    }

    /**
     * Sends the exchange request with temp as an extra value and shows the answer through
     * showExchangeResult.
     */
    @Override
    public void exchangeItem(int roomId, int optId, int location, int temp) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                gameView.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                gameView.showExchangeResult(baseBean.getD());
            }
        };
        halloweenModel.autoHalloweenGame(roomId, optId, location, temp, observer);
        disposables.add(observer);
    }

    /**
     * Makes the same room-info request as loadRoom but neither changes roomId nor joins the IM
     * room, and shows the result through showPlayerInfo.
     */
    @Override
    public void loadPlayerInfo(int id) {
        NetworkObserver<BaseBean<GameRoomInfo>> observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                if (baseBean.getC() == -2006) {
                    gameView.showErrorCode(baseBean.getC());
                } else {
                    gameView.showError(baseBean);
                }
            }

            @Override
            public void onSuccess(BaseBean<GameRoomInfo> baseBean) {
                GameRoomInfo gameRoomInfo = baseBean.getD();
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setGameRoomInfo(gameRoomInfo);
                gameView.showPlayerInfo(playerInfo);
            }
        };
        halloweenModel.getRoomInfo(id, observer);
        disposables.add(observer);
    }

    /**
     * Ends the round, and requestReady blocks a second finish until this one answers. Either
     * outcome clears queued actions and resets lastState to "stop", so after a finish a "stop" is
     * dropped while any other action is queued again. On failure showFinishedGame gets a null
     * bean, so the view must accept null; win is passed through unchanged.
     */
    @Override
    public void finishGame(int roomId, int optId, int location, final boolean win) {
        if (!requestReady) return;
        requestReady = false;
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                requestReady = true;
                gameView.showError(baseBean);
                pendingQueue.clear();
                lastState = "stop";
                gameView.showFinishedGame(null, win);
            }

            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> baseBean) {
                requestReady = true;
                pendingQueue.clear();
                lastState = "stop";
                gameView.showFinishedGame(baseBean.getD(), win);
            }
        };
        halloweenModel.finishHalloweenGame(roomId, optId, location, observer);
        disposables.add(observer);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The polling timer is not in disposables, so after super clears the rest it is stopped
        // here explicitly.
        stopPolling();
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    @Override
    @Deprecated
    public void requestGamePlayer(int i) {

    }

    @Override
    public void setToolPanelsHidden(boolean hidden) {
        if (hidden) {
            gameView.hideToolPanels();
        } else {
            gameView.showToolPanels();
        }
    }

    /**
     * gameView is the same object that was passed to super as the view, so the result matches the
     * inherited version.
     */
    @Override
    public void initSettings() {
        SettingBean settingBean = settingModel.getSettingBean();
        applySetting(settingBean);
        if (settingBean.isSound()) {
            gameView.enableSound();
        } else {
            gameView.disableSound();
        }
        if (settingBean.isVibrator()) {
            gameView.enableVibrator();
        } else {
            gameView.disableVibrator();
        }
    }

    @Override
    public void applySetting(SettingBean settingBean) {

    }
}
