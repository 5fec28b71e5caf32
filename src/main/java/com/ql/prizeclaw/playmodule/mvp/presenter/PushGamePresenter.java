/*
 * Runs a coin-pusher game room: it turns view actions into network requests and sends the results
 * back to the IPushGameView. Each request builds a NetworkObserver, passes it to one PushGameModel
 * call and registers it with addDisposable. Three RxJava interval timers drive repeated work: a
 * 333 ms push poll, a 3 s gold query, and a 1 s book-machine push that fires only when the
 * controller's last-push stamp is older than its timeout. The inherited flags canStart, canSubmit,
 * initialJoin and destroyed block overlapping starts and submits and silence timer ticks after
 * destruction. The inherited roomId field is updated by the start methods, so timer callbacks
 * always use the room most recently started. Several request methods return at once unless the
 * view reports a push count of exactly 2.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.google.gson.Gson;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.PushGameModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.bean.TIMMessageBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;
import com.ql.prizeclaw.mvp.model.entiy.GameBoxResultBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;
import com.ql.prizeclaw.playmodule.bean.BookMachineConsumeResult;
import com.ql.prizeclaw.playmodule.bean.BookMachineController;
import com.ql.prizeclaw.playmodule.bean.BookMachineResult;
import com.ql.prizeclaw.playmodule.mvp.view.IPushGameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PushGamePresenter extends BaseGamePresenter implements IPushGamePresenter {

    private IPushGameView pushView;
    private PushGameModel pushGameModel;
    private ConfigModel configModel;

    /**
     * Handle for the 333 ms subscription from startPollTimer, kept so that a restart or
     * stopPollTimer can dispose the running interval before a new one replaces it.
     */
    private Disposable pollTimer;
    /**
     * Handle for the 3 s gold-query interval; startGoldPolling and stopGoldTimer dispose it
     * through this field.
     */
    private Disposable goldTimer;
    /**
     * Handle for the 1 s book-machine interval; it is stopped by stopPushTimer and by both the
     * failure path and the use_roll path of pushGoldWithTicket.
     */
    private Disposable pushTimer;

    /**
     * Shared push-time tracker: successful push requests stamp its last time, and the push timer
     * compares the current time with that stamp and its timeout.
     */
    public BookMachineController bookMachineController;

    /**
     * configModel is assigned only in createGameModel, so this read depends on that method having
     * already run.
     */
    public int getConfigValue() {
        return configModel.getConfigVersion();
    }

    /**
     * pushView keeps the view under its push-specific interface, because the push-only calls in
     * this class go through it.
     */
    public PushGamePresenter(IPushGameView gameView, BookMachineController bookMachineController, int roomId) {
        super(gameView, roomId);
        this.pushView = gameView;
        this.bookMachineController = bookMachineController;
    }

    /**
     * Builds both models; only the push model is returned as the game model, while the config
     * model is kept for getConfigValue and showBoxActivity.
     */
    @Override
    public BaseGameModel createGameModel() {
        pushGameModel = new PushGameModelImpl();
        configModel = new ConfigModelImpl();
        return pushGameModel;
    }

    /**
     * Sends keepPusherOperate and passes the returned gold data to updatePushGold; a failure is
     * swallowed and nothing reaches the view.
     */
    @Override
    public void requestPushGoldInfo(int gameId) {
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {

            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                GamePushGoldBean bean = result.getD();
                pushView.updatePushGold(bean);
            }
        };
        pushGameModel.keepPusherOperate(gameId, observer);
        addDisposable(observer);
    }

    @Override
    public void enterRoom(int roomId) {
        // 房间信息和玩家信息一起请求
        requestPlayerInfo(roomId);
    }

    /**
     * On failure, code -2006 goes to showVideoCoins with that same code, and every other code goes
     * to showError.
     */
    @Override
    public void requestPlayerInfo(int gameId) {
        NetworkObserver<BaseBean<PlayerInfo>> observer = new NetworkObserver<BaseBean<PlayerInfo>>() {
            @Override
            public void onFailure(BaseBean bean) {
                if (bean.getC() == -2006) {
                    pushView.showVideoCoins(bean.getC());
                } else {
                    pushView.showError(bean);
                }
            }

            @Override
            public void onSuccess(BaseBean<PlayerInfo> result) {
                PlayerInfo bean = result.getD();
                GameRoomInfo gameInfo = bean.getGameRoomInfo();
                // initialJoin makes the IM group join, the room-info load and the chat reset run
                // only on the first successful response; later refreshes just redraw the player
                // panel.
                if (initialJoin) {
                    initialJoin = false;
                    joinGroup(gameInfo.getBusid(), gameInfo.getIm());
                    loadRoomInfo(gameInfo.getIm());
                    resetChatList(gameInfo.getIm());
                }
                pushView.showPushPlayer(bean);
            }
        };
        pushGameModel.getRoomAndPlayerInfo(gameId, observer);
        addDisposable(observer);
    }

    @Override
    public void requestGameBox(int gameId) {
        NetworkObserver<BaseBean<GameBoxResultBean>> observer = new NetworkObserver<BaseBean<GameBoxResultBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<GameBoxResultBean> result) {
                GameBoxResultBean bean = result.getD();
                pushView.showBoxResult(bean);
            }
        };
        pushGameModel.pusherBox(gameId, observer);
        addDisposable(observer);
    }

    /**
     * Returns without a request unless the view's push count is 2; a successful quit needs no view
     * update, and only a failure is shown.
     */
    @Override
    public void requestGameQuit(int gameId) {
        if (pushView.getPushCount() != 2) {
            return;
        }
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {

            }
        };
        pushGameModel.operatePusherGame(gameId, observer);
        addDisposable(observer);
    }

    /**
     * On failure the golden egg is closed with true, whereas requestGameEnd closes it with false.
     */
    @Override
    public void requestGoldenEgg(int gameId) {
        NetworkObserver<BaseBean<PushGlodenEggResult>> observer = new NetworkObserver<BaseBean<PushGlodenEggResult>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.closeGoldenEgg(true);
            }

            @Override
            public void onSuccess(BaseBean<PushGlodenEggResult> result) {
                PushGlodenEggResult bean = result.getD();
                pushView.showEggResult(bean);
            }
        };
        pushGameModel.awardGoldEgg(gameId, observer);
        addDisposable(observer);
    }

    @Override
    public void requestCoinExchange(int gameId, int goldCount) {
        // The view is told the push finished before the exchange request is sent, so it is
        // notified even if the exchange later fails.
        pushView.onPushFinished();
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {
            }
        };
        pushGameModel.pushHero(gameId, goldCount, observer);
        addDisposable(observer);
    }

    /**
     * Fires one push at once and then one every 333 ms, about three a second. Interval emits its
     * first tick only after a full period, so the direct call avoids a 333 ms gap at start.
     */
    @Override
    public void startPollTimer(int roomId) {
        this.roomId = roomId;
        // Disposing the previous subscription first keeps two poll loops from running side by
        // side.
        if (pollTimer != null && !pollTimer.isDisposed()) {
            pollTimer.dispose();
        }
        requestGamePush(roomId);
        pollTimer = Observable.interval(333, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks after destruction are skipped. Reading this.roomId on each tick
                        // means a later start with another room redirects the running poll.
                        if (!destroyed) {
                            requestGamePush(PushGamePresenter.this.roomId);
                        }
                    }
                });
        disposables.add(pollTimer);
    }

    /**
     * Unlike startPollTimer this sends no immediate query, so the first queryGold happens 3 s
     * after the call.
     */
    @Override
    public void startGoldPolling(int roomId) {
        this.roomId = roomId;
        if (goldTimer != null && !goldTimer.isDisposed()) {
            goldTimer.dispose();
        }
        goldTimer = Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!destroyed) {
                            queryGold(PushGamePresenter.this.roomId);
                        }
                    }
                });
        disposables.add(goldTimer);
    }

    /**
     * Nothing is shown when the config model has no act config.
     */
    @Override
    public void showBoxActivity() {
        ActConfigBean actConfigBean = configModel.getActConfig();
        if (actConfigBean != null) {
            pushView.showTreasureBoxConfig(actConfigBean.getBox_activity());
        }
    }

    /**
     * Delegates with a null ticket, so a non-roll success shows the gold bean directly instead of
     * restarting with a ticket.
     */
    @Override
    public void startPushGold(int roomId, int rollCount, boolean isStartGame) {
        pushGoldWithTicket(roomId, rollCount, null, isStartGame);
    }

    @Override
    public void stopPollTimer() {
        if (pollTimer != null && !pollTimer.isDisposed()) {
            pollTimer.dispose();
        }
    }

    /**
     * Sends applyPusherKeep with the roll count and shows the returned gold; failures go to
     * showError.
     */
    @Override
    public void pushGold(int roomId, int rollCount) {
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                GamePushGoldBean bean = result.getD();
                pushView.updatePushGold(bean);
            }
        };
        pushGameModel.applyPusherKeep(roomId, rollCount, observer);
        addDisposable(observer);
    }

    /**
     * A null ticket makes startGameWithTicket use the plain startGame request.
     */
    @Override
    public void startGame(int roomId) {
        startGameWithTicket(roomId, null);
    }

    /**
     * Builds a chat payload with user action 7, the sender's nickname and uid and the egg's name,
     * serialises it with Gson and sends it to the global IM group. It is skipped when no user info
     * is available.
     */
    @Override
    public void sendGoldenEggMessage(PushGlodenEggResult bean) {
        if (getUserInfo() != null) {
            TIMMessageBean timBean = new TIMMessageBean();
            timBean.setUserAction(7);
            timBean.setNickname(getUserInfo().getNickname());
            timBean.setUserId(getUserInfo().getUid());
            timBean.setName(bean.getName());
            String msg = new Gson().toJson(timBean);
            ImManager.getInstance().sendToGlobalGroup(AppContextIUtil.getContext(), msg);
        }
    }

    /**
     * The golden egg is closed with false whether the cancel succeeds or fails, so the view never
     * waits on the outcome.
     */
    @Override
    public void requestGameEnd(int gameId) {
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.closeGoldenEgg(false);
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {
                pushView.closeGoldenEgg(false);
            }
        };
        pushGameModel.cancelGoldEgg(gameId, observer);
        addDisposable(observer);
    }

    /**
     * Single push, also used for each poll tick. Success shows the count with mode 1 and stamps
     * the controller's last time, which delays the push timer's next retry.
     */
    @Override
    public void requestGamePush(int roomId) {
        if (pushView.getPushCount() != 2) {
            return;
        }
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                // Codes -2003 and -2071 show the video result with 3 and refresh the view. -2006
                // is passed on as -2007, unlike the start paths, which pass -2006 unchanged. Other
                // codes are only logged, so failed poll ticks never call showError.
                if (bean.getC() == -2003 || bean.getC() == -2071) {
                    pushView.showVideoResult(bean, 3);
                    pushView.refreshPushView();
                } else if (bean.getC() == -2006) {
                    pushView.showVideoCoins(-2007);
                } else {
                    TLog.logInfo("requestGamePush -- >" + bean.getM());
                }
            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                GamePushGoldBean bean = result.getD();
                pushView.showPushGoldCount(bean, 1);
                bookMachineController.setLastTime(System.currentTimeMillis());
            }
        };
        pushGameModel.pushPusherGame(roomId, observer);
        addDisposable(observer);
    }

    /**
     * Same flow and error mapping as requestGamePush, but it calls pushMultiPusher and shows the
     * count with mode 3.
     */
    @Override
    public void requestGamePushMulti(int roomId) {
        if (pushView.getPushCount() != 2) {
            return;
        }
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                if (bean.getC() == -2003 || bean.getC() == -2071) {
                    pushView.showVideoResult(bean, 3);
                    pushView.refreshPushView();
                } else if (bean.getC() == -2006) {
                    pushView.showVideoCoins(-2007);
                } else {
                    TLog.logInfo("requestGamePushMulti -- >" + bean.getM());
                }
            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                GamePushGoldBean bean = result.getD();
                pushView.showPushGoldCount(bean, 3);
                bookMachineController.setLastTime(System.currentTimeMillis());
            }
        };
        pushGameModel.pushMultiPusher(roomId, observer);
        addDisposable(observer);
    }

    @Override
    public void requestGameStart(int gameId) {
        // While a start is in flight canStart is false, so a second call is dropped; both
        // callbacks set it back to true.
        if (canStart) {
            canStart = false;
            NetworkObserver<BaseBean<GamePushStartBean>> observer = new NetworkObserver<BaseBean<GamePushStartBean>>() {
                @Override
                public void onFailure(BaseBean bean) {
                    canStart = true;
                    if (bean.getC() == -2003 || bean.getC() == -2071) {
                        pushView.showVideoResult(bean, 3);
                        pushView.refreshPushView();
                    } else if (bean.getC() == -2006) {
                        pushView.showVideoCoins(bean.getC());
                    } else {
                        pushView.showError(bean);
                    }
                }

                @Override
                public void onSuccess(BaseBean<GamePushStartBean> result) {
                    GamePushStartBean bean = result.getD();
                    pushView.showPushStart(bean);
                    canStart = true;
                    // roomId here is the inherited field, not the gameId passed in, so the
                    // follow-up push goes to the room last stored by a start method.
                    requestGamePush(roomId);
                }
            };
            pushGameModel.cancelPusherKeep(gameId, observer);
            addDisposable(observer);
        }
    }

    /**
     * Polling read of the gold total; failures are only logged, so a failed 3 s tick shows
     * nothing.
     */
    @Override
    public void queryGold(final int roomId) {
        if (pushView.getPushCount() != 2) {
            return;
        }
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                TLog.logInfo("requestGQueryGold -- >" + bean.getM());
            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                GamePushGoldBean bean = result.getD();
                pushView.showPushGold(bean);
            }

        };
        pushGameModel.queryPusherGame(roomId, observer);
        addDisposable(observer);
    }

    /**
     * Sends rollPusher when the push count is 2. Success stamps the controller's last time, which
     * restarts the push timer's timeout window; on failure the stamp stays old and the next 1 s
     * tick retries.
     */
    public void requestBookMachinePush(int roomId, boolean isStartGame) {
        if (pushView.getPushCount() != 2) {
            return;
        }
        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                TLog.logInfo("requestBookMachinePushCoin -- >" + bean.getM());
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {
                bookMachineController.setLastTime(System.currentTimeMillis());
            }
        };
        pushGameModel.rollPusher(roomId, observer);
        addDisposable(observer);
    }

    @Override
    public void pushGoldWithTicket(final int roomId, final int rollCount, final BookMachineTicket ticket, final boolean isStartGame) {
        // canSubmit drops repeated submits until the pending finishGame request answers; both
        // callbacks set it back to true.
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        NetworkObserver<BaseBean<GamePushGoldBean>> observer = new NetworkObserver<BaseBean<GamePushGoldBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                canSubmit = true;
                pushView.showError(bean);
                stopPushTimer();
                // A roll count of 3 reports the failure through the book-machine consume view; any
                // other count reports it through the push-gold state view, in both cases with null
                // data.
                if (rollCount == 3) {
                    pushView.showBookMachineConsume(null, isStartGame);
                } else {
                    pushView.showPushGoldState(null, isStartGame);
                }
            }

            @Override
            public void onSuccess(BaseBean<GamePushGoldBean> result) {
                canSubmit = true;
                GamePushGoldBean bean = result.getD();
                // use_roll 1 wraps cost and gain gold in a consume result and stops the push
                // timer. Otherwise, with a ticket, the state view is cleared with null and a
                // ticketed start follows; without a ticket the bean is shown.
                if (bean.getUse_roll() == 1) {
                    BookMachineConsumeResult consumeResult = new BookMachineConsumeResult();
                    consumeResult.setInGold(bean.getCost_gold());
                    consumeResult.setOutGold(bean.getGain_gold());
                    consumeResult.setPushGold(bean);
                    stopPushTimer();
                    pushView.showBookMachineConsume(consumeResult, isStartGame);
                } else {
                    if (ticket != null) {
                        pushView.showPushGoldState(null, isStartGame);
                        // Uses the roomId field rather than the parameter; the two differ if
                        // another start changed the field while finishGame was pending.
                        startGameWithTicket(PushGamePresenter.this.roomId, ticket);
                    } else {
                        pushView.showPushGoldState(bean, isStartGame);
                    }
                }
            }
        };
        pushGameModel.finishGame(roomId, observer);
        addDisposable(observer);
    }

    @Override
    public void startGameWithTicket(final int roomId, final BookMachineTicket ticket) {
        if (canStart) {
            // The room is stored before the request so that the callbacks and any timers started
            // from them target this room.
            this.roomId = roomId;
            canStart = false;
            NetworkObserver<BaseBean<GamePushStartBean>> observer = new NetworkObserver<BaseBean<GamePushStartBean>>() {

                @Override
                public void onFailure(BaseBean bean) {
                    canStart = true;
                    if (bean.getC() == -2003 || bean.getC() == -2071) {
                        pushView.showVideoResult(bean, 3);
                        pushView.refreshPushView();
                    } else if (bean.getC() == -2006) {
                        pushView.showVideoCoins(bean.getC());
                    } else {
                        pushView.showError(bean);
                    }
                }

                @Override
                public void onSuccess(BaseBean<GamePushStartBean> result) {
                    // use_roll 1 pairs the ticket, which is null when reached through startGame,
                    // with the start data and starts the book-machine timer; otherwise only the
                    // start view is updated. Either way canStart is released and one push is sent.
                    if (result.getD().getUse_roll() == 1) {
                        BookMachineResult bookMachineResult = new BookMachineResult();
                        bookMachineResult.setTicket(ticket);
                        bookMachineResult.setStartBean(result.getD());
                        pushView.showBookMachineResult(bookMachineResult);
                        startPushTimer(PushGamePresenter.this.roomId);
                    } else {
                        pushView.updatePushStart(result.getD());
                    }
                    canStart = true;
                    requestGamePush(PushGamePresenter.this.roomId);
                }
            };
            // A ticket selects startPusherGameRoll; without one the request goes through startGame.
            if (ticket != null) {
                pushGameModel.startPusherGameRoll(roomId, observer);
            } else {
                pushGameModel.startGame(roomId, observer);
            }
            addDisposable(observer);
        }
    }

    /**
     * Disposing an already disposed or never started timer is avoided by the null and isDisposed
     * checks, so this can be called at any time.
     */
    @Override
    public void stopGoldTimer() {
        if (goldTimer != null && !goldTimer.isDisposed()) {
            goldTimer.dispose();
        }
    }

    /**
     * Pushes once at once, then checks every second. Example: if getTimeoutMillis returned 3000
     * and the last stamp was at t, ticks up to t+3000 skip, since 3000 is not greater than 3000,
     * and the tick at t+4000 pushes.
     */
    @Override
    public void startPushTimer(final int roomId) {
        this.roomId = roomId;
        if (pushTimer != null && !pushTimer.isDisposed()) {
            pushTimer.dispose();
        }
        pushBookMachine(roomId);
        pushTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!destroyed) {
                            long timeDelta = bookMachineController.getLastTime();
                            // push again once the last push is older than the controller's timeout
                            if (System.currentTimeMillis() - timeDelta > bookMachineController.getTimeoutMillis()) {
                                pushBookMachine(PushGamePresenter.this.roomId);
                            }
                        }
                    }
                });
        disposables.add(pushTimer);
    }

    /**
     * Stopping does not reset the controller's last time, so a restart begins with an immediate
     * push regardless of the stamp.
     */
    @Override
    public void stopPushTimer() {
        if (pushTimer != null && !pushTimer.isDisposed()) {
            pushTimer.dispose();
        }
    }

    /**
     * Sends continuePusherRoll without any canStart check; success shows the updated ticket result
     * and restarts the push timer on the roomId field.
     */
    @Override
    public void startBookMachine(BookMachineTicket ticket, int roomId) {
        NetworkObserver<BaseBean<GamePushStartBean>> observer = new NetworkObserver<BaseBean<GamePushStartBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                pushView.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<GamePushStartBean> result) {
                BookMachineResult bookMachineResult = new BookMachineResult();
                bookMachineResult.setTicket(ticket);
                bookMachineResult.setStartBean(result.getD());
                pushView.updateBookMachineResult(bookMachineResult);
                startPushTimer(PushGamePresenter.this.roomId);
            }
        };
        pushGameModel.continuePusherRoll(roomId, observer);
        addDisposable(observer);
    }

    /**
     * Interface callbacks kept only to satisfy IPushGamePresenter; the three deprecated ones and
     * onSettingsLoaded take no action.
     */
    @Deprecated
    @Override
    public void onPushCountChanged(int count) {

    }

    @Deprecated
    @Override
    public void onGoldChanged(int gold) {

    }

    @Deprecated
    @Override
    public void setPushEnabled(int roomId, boolean pushEnable) {

    }

    @Override
    public void onSettingsLoaded(SettingBean settingBean) {

    }

    /**
     * Always passes true as isStartGame; requestBookMachinePush's request is the same for either
     * value.
     */
    @Override
    public void pushBookMachine(int roomId) {
        requestBookMachinePush(roomId, true);
    }

}
