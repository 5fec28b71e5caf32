/*
 * Drives a pinball claw-machine screen: each public action sends one request through gameModel
 * with a NetworkObserver, registers that observer with addDisposable, and routes success or
 * failure to gameView. Requests chain in a fixed order: fetchGameState can fire shootBall at full
 * power, and shootBall can then call finishGame, with the state value choosing whether a finish
 * happens and which flag it carries. The ready flag lets only one launch be pending at a time, and
 * a repeating timer feeds a rising power value to the view. gameModel is set only inside
 * createGameModel, so that must run before any request method.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.PinballGameModelImpl;
import com.ql.prizeclaw.mvp.model.PinballGameModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.GamePinballGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.playmodule.mvp.view.IPinballGameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Game requests go through the PinballGameModel kept here, and all callbacks report to the
 * IPinballGameView given to the constructor.
 */
public class PinballGamePresenter  extends BaseGamePresenter implements IPinballGamePresenter {

    /**
     * State values passed to fetchGameState and shootBall: 3 finishes the game with isDread false,
     * 4 with isDread true, and any other value does not finish it.
     */
    public static final int TYPE_NORMAL = 3;
    public static final int TYPE_SPECIAL = 4;

    /**
     * Bounds for the launch force sent by shootBall; any force outside this range is clamped to
     * the nearer bound.
     */
    public static final int MAX_POWER = 255;
    public static final int MIN_POWER = 158;
    public static final int DEFAULT_POWER = 80;

    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;

    private IPinballGameView gameView;
    private PinballGameModel gameModel;

    /**
     * Power shown during charging; startProgress resets it to 0 and each timer tick adds 0.5.
     */
    private float progress;
    /**
     * True when no launch request is pending; starts true and is cleared only for the duration of
     * one shootBall request.
     */
    private boolean ready;
    private Disposable timerDisposable;

    public PinballGamePresenter(IPinballGameView view, int roomId){
        super(view, roomId);
        this.gameView = view;
        ready = true;
    }

    @Override
    public BaseGameModel createGameModel() {
        // Stores the new model in the typed field as well as returning it, so the pinball-specific
        // calls below can use it.
        return gameModel = new PinballGameModelImpl();
    }

    @Override
    public void fetchGameState(int id, int state) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GamePinballGameBean> response) {
                gameView.onBallDropped(response.getD());

                // Any state above 1 launches at MAX_POWER with the same state, so for states 3 and
                // 4 the game is finished after the launch reply rather than here.
                if (state > 1)
                    shootBall(id, MAX_POWER, state);
            }

            @Override
            public void onFailure(BaseBean t) {
                gameView.showError(t);
                // Code -2030 ends the game in the view with no result data and sends no finish
                // request; for other codes, states 3 and 4 still send finishGame and lower states
                // only show the error.
                if (t.getC() == -2030) {
                    gameView.onGameFinished(null, false);
                } else {
                    if (state >= TYPE_NORMAL) {
                        switch (state) {
                            case TYPE_NORMAL:
                                finishGame(id, false);
                                break;
                            case TYPE_SPECIAL:
                                finishGame(id, true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };

        gameModel.dropBall(id, observer);
        addDisposable(observer);
    }

    @Override
    public void enterRoom(int roomId) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GameRoomInfo>>() {
            @Override
            public void onSuccess(BaseBean<GameRoomInfo> response) {
                // initialJoin makes the group join, room load and chat reset happen on the first
                // successful entry only; later entries just refresh the room info in the view.
                if (initialJoin) {
                    initialJoin = false;
                    joinGroup(response.getD().getBusid(), response.getD().getIm());
                    loadRoomInfo(response.getD().getIm());
                    resetChatList(response.getD().getIm());
                }

                gameView.onRoomInfoLoaded(response.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                // Code -2006 is passed to showVideoCoins instead of the generic error display.
                if (t.getC() == -2006) {
                    gameView.showVideoCoins(t.getC());
                } else {
                    gameView.showError(t);
                }
            }
        };
        gameModel.getRoomInfo(roomId, observer);
        addDisposable(observer);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void cancelTimer() {
        // The field is not cleared after disposing, so a later call disposes the same timer again,
        // which an RxJava Disposable ignores.
        if(null != timerDisposable)
            timerDisposable.dispose();
    }

    @Override
    public void fetchPlayerInfo(int id) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePlayerInfo>>() {
            @Override
            public void onSuccess(BaseBean<GamePlayerInfo> response) {
                gameView.onPlayerInfoLoaded(response.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                gameView.showError(t);
            }
        };
        gameModel.getPlayerInfo(id, observer);
        addDisposable(observer);
    }

    @Override
    public void playGame(int id) {
        // canStart blocks a second start while one is pending; both callbacks restore it so a
        // failure does not lock the button.
        if (canStart) {
            // The room id is recorded before the request is sent, so it is updated even if the
            // start then fails.
            roomId = id;
            canStart = false;

            NetworkObserver observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
                @Override
                public void onSuccess(BaseBean<GamePinballGameBean> response) {
                    gameView.onDropStarted(response.getD());
                    canStart = true;
                }

                @Override
                public void onFailure(BaseBean t) {
                    canStart = true;
                    // -2003 and -2006 each get a dedicated view call; all other codes fall back to
                    // showError, with canStart already restored above.
                    if (t.getC() == -2003) {
                        gameView.showVideoResult(t, 3);
                    } else if (t.getC() == -2006) {
                        gameView.showVideoCoins(t.getC());
                    } else {
                        gameView.showError(t);
                    }
                }
            };
            gameModel.startGame(id, observer);
            addDisposable(observer);
        }
    }

    @Override
    public void fetchGameResult(int id) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GamePinballGameBean> response) {
                gameView.onLaunchStarted(response.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                gameView.showError(t);
            }
        };
        gameModel.queryBallRecord(id, observer);
        addDisposable(observer);
    }

    @Override
    public void startProgress(boolean isSpecial) {
        progress = 0;
        // Stops any earlier timer first so that only one interval adds to progress; two timers
        // would raise the value twice as fast.
        if (null != timerDisposable && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Ticks every 5 ms, so progress reaches 100 after 200 ticks (about one second) and reaches
        // MIN_POWER (158) after 316 ticks; nothing here caps it or stops the timer.
        timerDisposable = Observable.interval(5, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Once destroyed is set, ticks neither touch the view nor advance
                        // progress.
                        if (!destroyed) {
                            gameView.onPowerChanged(progress += 0.5F);
                        }
                    }
                });
        // Kept in disposables along with the request observers, as well as in timerDisposable so
        // cancelTimer can stop it alone.
        disposables.add(timerDisposable);
    }

    @Override
    public void sendBet(int id, int position) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GamePinballGameBean> response) {
                // A bet failure does not reset canStart or ready; it only picks a view message by
                // code, the same way playGame does.
                gameView.onCoinInserted(response.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                if (t.getC() == -2003) {
                    gameView.showVideoResult(t, 3);
                } else if (t.getC() == -2006) {
                    gameView.showVideoCoins(t.getC());
                } else {
                    gameView.showError(t);
                }
            }
        };
        gameModel.betBall(id, position, observer);
        addDisposable(observer);
    }

    @Override
    public void finishGame(int id, boolean isDread) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
            @Override
            public void onSuccess(BaseBean<GamePinballGameBean> response) {
                // isDread is passed through unchanged so the view can tell a special finish (state
                // 4) from a normal one.
                gameView.onGameFinished(response.getD(), isDread);
            }

            @Override
            public void onFailure(BaseBean t) {
                gameView.showError(t);
                // On failure the view is still told the game finished, with null data, so the
                // screen does not remain in play mode.
                gameView.onGameFinished(null, isDread);
            }
        };
        gameModel.finishGame(id, observer);
        addDisposable(observer);
    }

    @Override
    public void shootBall(int id, float force, int state) {
        // A call while a launch is pending is dropped silently, including the automatic call from
        // fetchGameState.
        if (ready) {
            ready = false;
            // clamp the shot force to [MIN_POWER, MAX_POWER]
            int gearing = (int) force;
            // Example: force 300.7 casts to 300 and becomes 255; 80 becomes 158; 200.9 truncates
            // to 200 and is sent as is.
            if (gearing >= MAX_POWER) {
                gearing = MAX_POWER;
            }
            if (gearing <= MIN_POWER) gearing = MIN_POWER;
            final int fGearing = gearing;
            NetworkObserver<BaseBean<GamePinballGameBean>> observer = new NetworkObserver<BaseBean<GamePinballGameBean>>() {
                @Override
                public void onSuccess(BaseBean<GamePinballGameBean> response) {
                    // ready is restored on both success and failure so that a failed launch does
                    // not block later shots.
                    ready = true;
                    gameView.onBallLaunched(response.getD());
                    if (state >= TYPE_NORMAL) {
                        switch (state) {
                            case TYPE_NORMAL:
                                finishGame(id, false);
                                break;
                            case TYPE_SPECIAL:
                                finishGame(id, true);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(BaseBean t) {
                    ready = true;
                    gameView.showError(t);

                    // -2030 ends the game in the view with no finish request, as in
                    // fetchGameState; other failures still finish states 3 and 4.
                    if (t.getC() == -2030) {
                        gameView.onGameFinished(null, false);
                    } else if (state >= TYPE_NORMAL) {
                        switch (state) {
                            case TYPE_NORMAL:
                                finishGame(id, false);
                                break;
                            case TYPE_SPECIAL:
                                finishGame(id, true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            gameModel.launchBallGame(id, fGearing, observer);
            addDisposable(observer);
        }
    }

    @Override
    public void onSettingsLoaded(SettingBean settingBean) {

    }

    @Override
    public void shareGame(int id, String path_share, String topic) {
        // Saves the shared game id and share metadata (subject 2, game type 2) to the
        // other_info_file preferences before the dialog opens, using two separate commits.
        PreferencesUtils.getEditor("other_info_file").putInt("share_game_id", id).commit();
        PreferencesUtils.getEditor("other_info_file").putInt("share_subject", 2).putInt("share_game_type", 2).commit();

        ShareConfig config = new ShareConfig();
        config.setStatus(4);
        config.setGameId(id);
        // Uses the user's nickname as the share text, or "***" when no user info is available.
        if (getUserInfo() != null) {
            config.setShareText(getUserInfo().getNickname());
        } else {
            config.setShareText("***");
        }

        // A null topic becomes an empty string so the config never holds null for this text.
        if (topic == null) {
            config.setShareText1("");
        } else {
            config.setShareText1(topic);
        }
        config.setSubject(2);
        config.setGame_type(2);
        config.setShareType("2");

        // The fully built config goes to the view, which shows the share dialog; no request is
        // made here.
        gameView.showShareDialog(config);
    }
}
