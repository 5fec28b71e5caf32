/*
 * Runs one Halloween-mode room on top of BaseGamePresenter. enterRoom loads the room and joins its
 * IM chat on the first success. startGame obtains an option id and then places the bet. The
 * player's moves go through a serialized action queue until settle closes the round. roomId,
 * optionId and location are shared fields: startGame and enterRoom write them, while
 * processNextAction and the 500 ms collect timer read them. canStart and canSubmit keep one start
 * and one settle request pending at a time, and destroy stops the timer and the scheduler after
 * the base cleanup.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.HalloweenGameModel;
import com.ql.prizeclaw.mvp.model.Impl.HalloweenGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;
import com.ql.prizeclaw.playmodule.mvp.view.IHalloweenGameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HalloweenGamePresenter extends BaseGamePresenter implements IHalloweenGamePresenter {
    private HalloweenGameModel halloweenModel;
    /**
     * The location chosen at startGame; queued moves and the timer-driven collect send this value.
     */
    private int location;
    /**
     * True while a move request is pending or the queue is draining; queueAction starts draining
     * only when it is false.
     */
    private boolean processing;
    /**
     * FIFO of move actions waiting to be sent; processNextAction always takes from the head.
     */
    private List<String> pendingActions = new LinkedList<>();

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private Disposable timerDisposable;
    /**
     * Starts as "stop" and settle resets it to "stop", so the first non-"stop" action of a round
     * is always queued.
     */
    private volatile String lastAction = "stop";
    private IHalloweenGameView gameView;

    @Override
    public void onSettingsLoaded(SettingBean bean) {

    }

    /**
     * Called from the super constructor before this class's initializers run. halloweenModel must stay
     * without an initializer, or it would be reset to null after this assignment.
     */
    @Override
    public BaseGameModel createGameModel() {
        halloweenModel = new HalloweenGameModelImpl();
        return halloweenModel;
    }

    public HalloweenGamePresenter(IHalloweenGameView view, int gameId) {
        super(view, gameId);
        gameView = view;
    }

    /**
     * Sends the head action, then calls itself again from both the success and the failure
     * callback, so moves go out one at a time and in order. Example: queueAction("left") on an
     * idle queue sends "left" at once. A following "stop" waits in pendingActions and is sent when
     * the "left" response arrives. The call after that finds the queue empty and clears
     * processing.
     */
    public void processNextAction() {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                gameView.showHalloweenReward(bean.getD());
                processNextAction();
            }

            @Override
            public void onFailure(BaseBean bean) {
                gameView.showError(bean);
                processNextAction();
            }
        };
        if (pendingActions.size() == 0) {
            processing = false;
            return;
        }
        // Null entries are dropped and the next entry is tried at once; queueAction itself never
        // adds null.
        if (pendingActions.get(0) == null) {
            processing = true;
            pendingActions.remove(0);
            processNextAction();
            return;
        }
        processing = true;
        String action = pendingActions.get(0);
        // The request uses the shared roomId, optionId and location fields.
        halloweenModel.moveHalloweenGame(roomId, optionId, action, location, observer);
        addDisposable(observer);
        // The entry is removed only after the request is issued. If moveHalloweenGame throws, the
        // entry stays, and queueAction's catch clears the whole queue.
        pendingActions.remove(0);
    }

    /**
     * Places the bet after a successful start. Codes -2003 and -2006 go to their own view calls;
     * any other failure goes to showError.
     */
    @Override
    public void bet(int roomId, int optionId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                gameView.refreshHalloweenGame(bean.getD());
            }

            @Override
            public void onFailure(BaseBean bean) {
                if (bean.getC() == -2003) {
                    gameView.showVideoResult(bean, 3);
                } else if (bean.getC() == -2006) {
                    gameView.showVideoCoins(bean.getC());
                } else {
                    gameView.showError(bean);
                }

            }
        };
        halloweenModel.launchHalloweenGame(roomId, optionId, location, observer);
        addDisposable(observer);
    }

    @Override
    public void destroy() {
        super.destroy();
        stopTimer();
        // The scheduler is shut down once here, and accepts no new tasks after that.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
    }

    /**
     * Sends the "switch" command with the given ids; on success the view ends the round through
     * finishHalloweenGame.
     */
    @Override
    public void switchMode(int roomId, int optionId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                gameView.finishHalloweenGame(bean.getD());
            }

            @Override
            public void onFailure(BaseBean bean) {
                gameView.showError(bean);
            }
        };
        halloweenModel.switchHalloweenWeapon(roomId, optionId, "switch",
                location, observer);
        addDisposable(observer);
    }

    @Override
    public void enterRoom(int roomId) {
        // Stored before the request, so later moves and collects target this room even if the load
        // fails.
        this.roomId = roomId;
        NetworkObserver<BaseBean<GameRoomInfo>> observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onSuccess(BaseBean<GameRoomInfo> bean) {
                GameRoomInfo gameRoomInfo = bean.getD();
                PlayerInfo player = new PlayerInfo();
                player.setGameRoomInfo(gameRoomInfo);
                // 初次加载游戏,主动获取im信息
                if (initialJoin) {
                    // Cleared before joining, so later enterRoom calls only update the player.
                    initialJoin = false;
                    // busid becomes the chat room id and im becomes the group id that joinGroup
                    // stores.
                    joinGroup(gameRoomInfo.getBusid(), gameRoomInfo.getIm());
                    loadRoomInfo(gameRoomInfo.getIm());
                    resetChatList(gameRoomInfo.getIm());
                }
                gameView.updateHalloweenPlayer(player);
            }

            @Override
            public void onFailure(BaseBean bean) {
                if (bean.getC() == -2006) {
                    gameView.showVideoCoins(bean.getC());
                } else {
                    gameView.showError(bean);
                }
            }
        };

        halloweenModel.getRoomInfo(roomId, observer);
        addDisposable(observer);
    }


    /**
     * Sends the same room request as enterRoom, but never touches IM, and shows the player through
     * showHalloweenPlayer instead of updateHalloweenPlayer.
     */
    @Override
    public void refreshRoom(int roomId) {
        NetworkObserver<BaseBean<GameRoomInfo>> observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onSuccess(BaseBean<GameRoomInfo> bean) {
                GameRoomInfo gameRoomInfo = bean.getD();
                PlayerInfo player = new PlayerInfo();
                player.setGameRoomInfo(gameRoomInfo);
                gameView.showHalloweenPlayer(player);
            }

            @Override
            public void onFailure(BaseBean bean) {
                if (bean.getC() == -2006) {
                    gameView.showVideoCoins(bean.getC());
                } else {
                    gameView.showError(bean);
                }
            }
        };
        halloweenModel.getRoomInfo(roomId, observer);
        addDisposable(observer);
    }

    @Override
    @Deprecated
    public void onRoomError(int errorCode) {

    }

    @Override
    @Deprecated
    public void onRoomClosed(int errorCode) {

    }

    /**
     * The odds request is keyed by the account token, not by a room.
     */
    @Override
    public void loadOdds() {
        //初始化获取目标赔率
        NetworkObserver<BaseBean<ListEntiy<GameHwOdds>>> observer = new NetworkObserver<BaseBean<ListEntiy<GameHwOdds>>>() {
            @Override
            public void onSuccess(BaseBean<ListEntiy<GameHwOdds>> bean) {
                List<GameHwOdds> oldList = bean.getD().getOlist();
                gameView.showHalloweenOdds(oldList);
            }

            @Override
            public void onFailure(BaseBean bean) {
                gameView.showError(bean);
            }
        };
        halloweenModel.getHalloweenOdds(AcountManager.getToken(), observer);
        addDisposable(observer);

    }

    @Override
    public void startGame(int roomId, int location, int mod) {
        // Drops a second start while one is pending; both callbacks set canStart back to true.
        if (!canStart) {
            return;
        }
        // Stored on the presenter because the success callback, the queued moves and the timer
        // read these fields.
        this.roomId = roomId;
        this.location = location;
        canStart = false;
        NetworkObserver<BaseBean<GameHwStartBean>> observer =
                new NetworkObserver<BaseBean<GameHwStartBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GameHwStartBean> bean) {
                        // The returned option id becomes optionId for the bet below, the queued
                        // moves and the collect timer.
                        optionId = bean.getD().getOptid();
                        bean.getD().setLocation(HalloweenGamePresenter.this.location);
                        gameView.showHalloweenStart(bean.getD());
                        // The bet follows at once, so one startGame leads to two requests: the
                        // start, then the bet.
                        bet(HalloweenGamePresenter.this.roomId, optionId, HalloweenGamePresenter.this.location);
                        canStart = true;
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        canStart = true;
                        if (bean.getC() == -2003) {
                            gameView.showVideoResult(bean, 3);
                        } else if (bean.getC() == -2006) {
                            gameView.showVideoCoins(bean.getC());
                        } else {
                            gameView.showError(bean);
                        }
                    }
                };
        halloweenModel.startHalloweenGame(roomId, location, mod, observer);
        addDisposable(observer);
    }

    /**
     * Sends the "reinforce" command; the response updates the game view through
     * updateHalloweenGame.
     */
    @Override
    public void reinforce(int roomId, int optionId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer = new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                gameView.updateHalloweenGame(bean.getD());
            }

            @Override
            public void onFailure(BaseBean bean) {
                gameView.showError(bean);
            }
        };
        halloweenModel.reinforceHalloweenWeapon(roomId, optionId, "reinforce", location, observer);
        addDisposable(observer);
    }

    @Override
    public void settle(int roomId, int optionId, int location, boolean dismissAtSettle) {
        // Same busy-flag pattern as startGame, using canSubmit for settle requests.
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer =
                new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                        canSubmit = true;
                        // Clearing the queue and resetting lastAction drops the moves still
                        // waiting, so the next round starts with an empty queue.
                        pendingActions.clear();
                        lastAction = "stop";
                        gameView.showHalloweenGameResult(bean.getD(), dismissAtSettle);
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        canSubmit = true;
                        gameView.showError(bean);
                        pendingActions.clear();
                        lastAction = "stop";
                        // A failure still closes the round in the view, with a null result.
                        gameView.showHalloweenGameResult(null, dismissAtSettle);
                    }
                };
        halloweenModel.finishHalloweenGame(roomId, optionId, location, observer);
        addDisposable(observer);
    }


    @Override
    @Deprecated
    public void setSoundEnabled(int position, boolean enabled) {

    }

    /**
     * A null or already disposed timer is skipped, so calling this again does nothing.
     */
    @Override
    public void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * true resets the Halloween view; false runs its exit callback.
     */
    @Override
    public void setPanelVisible(boolean show) {
        if (show) {
            gameView.resetHalloweenView();
        } else {
            gameView.onHalloweenExit();
        }
    }

    @Override
    public void startTimer() {
        // Any running timer is disposed first, so repeated calls keep a single ticker.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Ticks every 500 ms and calls collect on the main thread with the current shared fields,
        // so a new optionId or location applies from the next tick. Example: after 3 seconds, 6
        // collect requests have been sent.
        timerDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        collect(roomId, optionId, location);
                    }
                });
    }

    @Override
    public void queueAction(int roomId, int optionId, String action, int location) {
        // A null action is ignored and leaves lastAction unchanged.
        if (action == null) {
            return;
        }
        // Only queue an action when it differs from the previous one
        if (!lastAction.equals(action)) {
            // Repeats are collapsed: "left", "left", "stop" queues only "left" and "stop", and
            // lastAction ends as "stop".
            pendingActions.add(action);
        }
        lastAction = action;
        // If a request is already pending, its callback picks up the new entry; otherwise draining
        // starts here.
        if (!processing) {
            try {
                processNextAction();
            } catch (Exception e) {
                // An exception from the first send drops every queued action and reopens the
                // queue.
                pendingActions.clear();
                processing = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Score request driven by the timer. Each response refreshes the view through
     * showHalloweenGame; failures go to showError without stopping the timer.
     */
    @Override
    public void collect(int roomId, int optionId, int location) {
        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer =
                new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                        gameView.showHalloweenGame(bean.getD());

                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        gameView.showError(bean);
                    }
                };
        halloweenModel.scoreHalloweenGame(roomId, optionId, location, observer);
        addDisposable(observer);
    }

    /**
     * Sends the chosen result with the given ids and shows the settlement from the response.
     */
    @Override
    public void pick(int roomId, int optionId, int location, int result) {

        NetworkObserver<BaseBean<GameHalloweenGameBean>> observer =
                new NetworkObserver<BaseBean<GameHalloweenGameBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GameHalloweenGameBean> bean) {
                        gameView.showHalloweenSettlement(bean.getD());
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        gameView.showError(bean);
                    }
                };
        halloweenModel.autoHalloweenGame(roomId, optionId, location, result, observer);
        addDisposable(observer);
    }


}
