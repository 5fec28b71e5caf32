/*
 * Runs the screen for one remote claw machine: it plays the machine's video stream, lets the user
 * start a paid round, steer the claw with a direction pad and drop it, then shows a win or loss.
 * Presenter callbacks such as showRoomData, showStartGame, showGrabAccepted, showGamePlayer and
 * onGameStopped, together with EventBus messages in onGameMessage, drive two shared fields.
 * gameStep walks 0 idle, 1 ready, 2 claw moving, 3 grab accepted and 4 game over, while
 * playerStatus picks who the screen shows as playing. A 31-second countdown starts on ready and
 * drops the claw by itself when it ends, and a 15-second timer armed by each drop scores the round
 * as lost if no result arrives first. A round ends in onGameResult, which asks the presenter to
 * stop the game and shows a result dialog; onGameStopped then clears the round.
 */
package com.ql.prizeclaw.b.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.controller.B_WawaGamePresenter;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishFailureDialog;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishWWjDialog;
import com.ql.prizeclaw.b.game.service.B_WawaGameService;
import com.ql.prizeclaw.b.weiget.B_HWRemoteControlMenu;
import com.ql.prizeclaw.b.weiget.B_StartGameButton;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BaseEvent;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWDollInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class B_WawaGameActivity extends B_BaseVideoGameActivity implements B_IWWJGameView, IUserInfoView, View.OnTouchListener {
    /**
     * Length and tick of both countdowns this class builds, in onAttachContext and on the ready
     * step: 31000 ms counted in 1000 ms steps.
     */
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int PLAY_TIMEOUT_MS = 31 * 1000;
    /**
     * 游戏状态
     */
    private final int STATE_IDLE = 0;
    private final int STATE_READY = 1;
    private final int STATE_CLAW_MOVING = 2;
    private final int STATE_GRAB_ACCEPTED = 3;
    private final int STATE_GAME_OVER = 4;
    /**
     * Holds one of the STATE_ values. STEP_PLAYING equals STATE_READY and STEP_NONE equals
     * STATE_IDLE, so a check such as gameStep < STEP_PLAYING means no round has started yet.
     */
    private int gameStep = 0;
    protected final int STEP_PLAYING = 1;
    protected final int STEP_NONE = 0;
    /**
     * 开始游戏按钮
     */
    private B_StartGameButton startGameButton;
    /**
     * 方向按钮
     */
    private View arrowUpView,
            arrowLeftView,
            arrowRightView,
            arrowDownView;
    /**
     * Hint panel made visible on the ready step and hidden on the idle, grab-accepted and
     * game-over steps.
     */
    private View tipsLayout;
    /**
     * 房间信息
     */
    protected GameWWJRoomData roomData;
    /**
     * 机器信息
     */
    protected GameWWDollInfo dollInfo;
    /**
     * 开始请求数据
     */
    protected GameWWJStartGameInfo startGameInfo;
    /**
     * 玩家开始游戏等待加载控件
     */
    private GifImageView playerLoadingView;
    /**
     * 玩家准备控件
     */
    private RelativeLayout playerReadyLayout;
    private GifImageView playerReadyView;

    /**
     * Drop button: grab() and the grab-accepted step select and disable it so a second drop can't
     * be sent in the same round, and the ready step enables it again.
     */
    private View grabLayout;

    /**
     * Direction pad whose sector callbacks arrive in menuListener.
     */
    private B_HWRemoteControlMenu remoteControlMenu;
    /**
     * 游戏倒计时计时器
     */
    private PlayGameCountTimer countTimer;

    /**
     * 游戏状态处理接口
     */
    private B_WawaGamePresenter wawaPresenter;

    /**
     * 用户信息处理接口
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * 重新开始游戏的延时
     */
    private Disposable resultDisposable;
    /**
     * 其他玩家等待准备状态计时器
     */
    private Disposable otherGameDisposable;

    /**
     * 15 秒下抓倒计时
     */
    private Disposable grabTimeoutDisposable;
    /**
     * Moves are sent only while gameStep is below STATE_GRAB_ACCEPTED (3). Once the grab is
     * accepted, the claw can no longer be steered.
     */
    B_HWRemoteControlMenu.MenuListener menuListener = new B_HWRemoteControlMenu.MenuListener() {

        @Override
        public void onCancel() {
            // A stop command goes out only for a started round that can still be steered; the
            // arrow highlights and vibration are cleared at any step.
            if (gameStep < STATE_GRAB_ACCEPTED && startGameInfo != null && wawaPresenter != null) {
                wawaPresenter.sendMoveAction(pmid, startGameInfo.getOptid(), "stop");
            }
            stopVibrate();
            arrowUpView.setSelected(false);
            arrowDownView.setSelected(false);
            arrowLeftView.setSelected(false);
            arrowRightView.setSelected(false);
        }

        @Override
        public void onSectorTouched(int code) {
            if (gameStep >= STATE_GRAB_ACCEPTED) {
                return;
            }
            if (startGameInfo != null && wawaPresenter != null) {
                // Each pad sector lights its own arrow and maps to a move word. Any other code
                // sends stop at once and leaves action null, so no move follows.
                String action = null;
                if (code == B_HWRemoteControlMenu.STATE_TOP) {
                    arrowUpView.setSelected(true);
                    arrowDownView.setSelected(false);
                    arrowLeftView.setSelected(false);
                    arrowRightView.setSelected(false);
                    action = "forward";
                } else if (code == B_HWRemoteControlMenu.STATE_BOTTOM) {
                    arrowUpView.setSelected(false);
                    arrowDownView.setSelected(true);
                    arrowLeftView.setSelected(false);
                    arrowRightView.setSelected(false);
                    action = "back";
                } else if (code == B_HWRemoteControlMenu.STATE_LEFT) {
                    arrowUpView.setSelected(false);
                    arrowDownView.setSelected(false);
                    arrowLeftView.setSelected(true);
                    arrowRightView.setSelected(false);
                    action = "left";
                } else if (code == B_HWRemoteControlMenu.STATE_RIGHT) {
                    arrowUpView.setSelected(false);
                    arrowDownView.setSelected(false);
                    arrowLeftView.setSelected(false);
                    arrowRightView.setSelected(true);
                    action = "right";
                } else {
                    stopVibrate();
                    wawaPresenter.sendMoveAction(pmid, startGameInfo.getOptid(), "stop");
                    arrowUpView.setSelected(false);
                    arrowDownView.setSelected(false);
                    arrowLeftView.setSelected(false);
                    arrowRightView.setSelected(false);
                }
                if (action != null) {

                    // Starts vibration with the pattern {10, 20000} and repeat index 0 while a
                    // direction is held; onCancel and the stop branch call stopVibrate.
                    vibrate(new long[]{10, 20 * 1000}, 0);
                    wawaPresenter.sendMoveAction(pmid, startGameInfo.getOptid(), action);

                }

            }


        }
    };

    @Override
    public void initListeners() {
        super.initListeners();
        // Registers this activity as click listener for the drop and start buttons.
        findViewById(R.id.layout_control_grab).setOnClickListener(this);
        findViewById(R.id.start_game_button).setOnClickListener(this);
        remoteControlMenu.setListener(menuListener);
        // onTouch returns false, so the pad still gets its own touch handling after this listener.
        remoteControlMenu.setOnTouchListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Clears the flag that onGameMessage, the countdown's onFinish and the delayed player
        // reload check before they touch views or the presenter.
        destroyed = false;
        playerLoadingView = findViewById(R.id.player_loading);
        playerReadyLayout = findViewById(R.id.player_ready_layout);
        playerReadyView = findViewById(R.id.player_ready);
        grabLayout = findViewById(R.id.layout_control_grab);
        remoteControlMenu = findViewById(R.id.layout_control_deretion);
        arrowUpView = findViewById(R.id.iv_arrow_up);
        arrowLeftView = findViewById(R.id.iv_arrow_left);
        arrowRightView = findViewById(R.id.iv_arrow_right);
        arrowDownView = findViewById(R.id.iv_arrow_down);
        tipsLayout = findViewById(R.id.layout_tips);
        startGameButton = findViewById(R.id.start_game_button);


    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_activity_game_catch_play;
    }

    @Override
    public IBasePresenter createPresenter() {
        super.createPresenter();
        // wawaPresenter becomes the base class's presenter; userInfoPresenter is kept apart for
        // user-info requests.
        wawaPresenter = new B_WawaGamePresenter(this, gameType);
        userInfoPresenter = new UserInfoPresenter(this);
        presenter = wawaPresenter;
        return presenter;
    }

    /**
     * Lays out the screen for a player status: 0 nobody playing, 1 another player, 2 this user
     * playing, 3 this user's round just lost. Case 0 clears the player header; cases 1 to 3
     * refresh it only when playerInfo is set. Any other value is stored without changing the
     * views.
     */
    protected void updatePlayerStatus(int status) {
        playerStatus = status;
        switch (status) {
            case 0:
                updatePlayerView(null, null, 0);
                playingLayout.setVisibility(View.GONE);
                idleLayout.setVisibility(View.VISIBLE);
                costTextView.setVisibility(View.VISIBLE);
                startGameButton.showNormal();
                countdownTextView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 1);
                }
                playingLayout.setVisibility(View.GONE);
                idleLayout.setVisibility(View.VISIBLE);
                costTextView.setVisibility(View.INVISIBLE);
                startGameButton.showOtherPlaying();
                countdownTextView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 2);
                }
                playingLayout.setVisibility(View.VISIBLE);
                idleLayout.setVisibility(View.GONE);
                costTextView.setVisibility(View.VISIBLE);
                startGameButton.showStarting();
                countdownTextView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 3);
                }
                playingLayout.setVisibility(View.GONE);
                idleLayout.setVisibility(View.VISIBLE);
                costTextView.setVisibility(View.VISIBLE);
                startGameButton.showStarting();
                countdownTextView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                break;
            default:

                break;
        }

    }

    @Override
    public void onForceExit() {

        // Only a round this user is playing needs handling. Before the grab is accepted, a
        // game_grab_in_service event is posted and the screen closes at once; after it, the
        // presenter is asked to stop the game with true as the second argument.
        if (playerStatus == 2) {


            if (gameStep < STATE_GRAB_ACCEPTED) {
                BaseEvent event = new GameMessageEvent();
                event.setCode("game_grab_in_service");
                EventProxy.post(event);
                finish();
            } else {
                if (wawaPresenter != null) {
                    wawaPresenter.stopGame(pmid, true);
                }
            }

        }
    }

    @Override
    protected int getGameType() {
        return 1;
    }

    @Override
    public void onClickEvent(View v) {
        // Starting needs the operation check, the fast-click debounce and a playing video stream;
        // connectImIfNeeded runs before the start request.
        if (v.getId() == R.id.start_game_button) {
            if (!checkOperateAvailable()) {
                return;
            }
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (streamPlaying) {
                connectImIfNeeded();
                requestStartGame();
            } else {
                ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_c_camera_not_load));
            }

        } else if (v.getId() == R.id.layout_control_grab) {

            // A drop is allowed only at steps 1 and 2: below 1 no round has started, and from 3 on
            // the drop is already accepted. The countdown is cancelled so its onFinish can't drop
            // a second time.
            if (gameStep >= STATE_GRAB_ACCEPTED) {
                return;
            }
            if (gameStep < STEP_PLAYING) {
                return;

            }
            grab();
            if (countTimer != null) {
                countTimer.cancel();
            }
        }
    }

    @Override
    protected void releaseGame() {
        // Tears down the round: the user presenter, both timers, the GIF drawables and the
        // restart, reload and grab-timeout subscriptions, so their callbacks no longer fire after
        // release.
        gameStep = STEP_NONE;
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        cancelTimers();

        if (playerReadyView != null) {
            playerReadyView.setImageDrawable(null);
            playerReadyView = null;
        }
        if (playerLoadingView != null) {
            playerLoadingView.setImageDrawable(null);
            playerLoadingView = null;
        }


        if (resultDisposable != null) {
            resultDisposable.dispose();
            resultDisposable = null;
        }
        if (otherGameDisposable != null) {
            otherGameDisposable.dispose();
            otherGameDisposable = null;
        }
        if (grabTimeoutDisposable != null) {
            grabTimeoutDisposable.dispose();
            grabTimeoutDisposable = null;
        }

    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Requests user, room, current player and config together. showRoomData starts the video
        // once the room data arrives.
        userInfoPresenter.requestUserInfo();
        wawaPresenter.loadRoom(pmid);
        wawaPresenter.requestGamePlayer(pmid);
        wawaPresenter.loadRepairProblems();
        // This timer is not started here; the ready step replaces it with a fresh started one, and
        // cancelTimers nulls it.
        countTimer = new PlayGameCountTimer(PLAY_TIMEOUT_MS, TICK_INTERVAL_MS);
    }


    private void logEvent(String key, String msg) {

    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        // pmid comes from the extra that start() writes; -1 when the extra is missing.
        pmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
    }

    @Override
    public void hideWaiting() {
        // Acts only after a finished round: it returns to idle, shows status 1 until the player
        // request answers, and showGamePlayer then sets the real status.
        if (gameStep == STATE_GAME_OVER) {
            gameStep = 0;
            startGameInfo = null;
            updatePlayerStatus(1);
            updateGameStateView(STATE_IDLE);
            if (wawaPresenter != null) {
                wawaPresenter.requestGamePlayer(pmid);
            }
        }
    }

    @Override
    public void showGrabAccepted() {
        // Step 3 blocks further moves and drops, while a result notification is still accepted at
        // this step.
        gameStep = STATE_GRAB_ACCEPTED;
        updateGameStateView(STATE_GRAB_ACCEPTED);
        logState("下爪成功");


    }

    /**
     * 显示游戏花费
     */
    @Override
    public void setCostText(int cost) {
        // Both cost views get the same formatted per-round gold text.
        if (startGameButton != null) {
            startGameButton.setCostText(UIUtil.formatString(getActivity(), R.string.mb_play_game_cost_gold_unit_once, cost));
        }
        if (costTextView != null) {
            costTextView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_cost_gold_unit_once, cost));
        }
    }

    /**
     * Ends the round, taking 1 as a win and any other value as a loss. Step 4 and cancelTimers
     * come first so neither the countdown nor the 15 s timeout can produce a second result. Both
     * branches stop the game and show the dialog; the loss branch also switches to status 3.
     */
    public void onGameResult(int result) {
        gameStep = STATE_GAME_OVER;
        cancelTimers();
        updateGameStateView(gameStep);
        if (result == 1) { //成功
            if (wawaPresenter != null) {
                wawaPresenter.stopGame(pmid, false);
            }
            showResultDialog(result, dollInfo);
        } else {
            updatePlayerStatus(3);
            if (wawaPresenter != null) {
                wawaPresenter.stopGame(pmid, false);
            }
            showResultDialog(result, dollInfo);
        }
        logState("处理游戏回调结果");
    }

    /**
     * 用户信息回调
     */
    @Override
    public void showUserInfo(UserInfo_ entity) {
        // dataInitComplete is set only once a non-null user has reached the presenter and the
        // balance has been shown.
        if (wawaPresenter != null && entity != null) {
            wawaPresenter.setUserInfo(entity);
            updateGoldAndScore(entity.getNow_gold(), entity.getNow_score());
            dataInitComplete = true;
        }
    }

    private void logState(String method) {
        // Gathers status, step, pmid, gameId and the start data into one multi-line string and
        // passes it to logEvent under the step name.
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append("\n").append("PlayerStatus:  ").append(playerStatus);
        builder.append("\n").append("GameCurStep:  ").append(gameStep);
        builder.append("\n").append("Pmid:  ").append(pmid);
        builder.append("\n").append("GameId:  ").append(gameId);
        builder.append("\n").append("StartGameInfo:  ").append(startGameInfo);
        builder.append("\n").append("玩家状态:  ").append(playerStatus);
        builder.append("\n").append("当前游戏步骤:  ").append(gameStep);
        builder.append("\n").append("是否已开始游戏:  ").append(startGameInfo != null);
        builder.append("\n").append("Bmid:  ").append(pmid);
        builder.append("\n").append("GameId:  ").append(gameId);
        String tag = builder.toString();
        logEvent(method, tag);

    }


    /**
     * 房间信息回调
     */
    @Override
    public void showRoomData(GameWWJRoomData data) {
        roomData = data;
        // busId is kept to match result notifications in onGameMessage against this machine.
        busId = data.getRoom_info().getBusid();
        if (controlsEnabled) {      // 播放器还没有初始化
            // controlsEnabled is cleared here, so any later room data skips restarting the player
            // and the settings request.
            controlsEnabled = false;
            startPlayer(data.getRoom_info().getQpull_url());
            if (wawaPresenter != null) {
                wawaPresenter.initSettings();
            }
        }
        // The cost shown comes from the room's doll info on every room update.
        setCostText(roomData.getDoll_info().getCost_gold());
        logState("房间信息初始化");

    }

    /**
     * 更新游戏界面状态
     */
    private void updateGameStateView(int state) {
        // Step 2 (claw moving) has no case, so showMessage changes only gameStep and leaves the
        // views as they are.
        switch (state) {
            case STATE_IDLE:
                tipsLayout.setVisibility(View.INVISIBLE);
                countdownTextView.setVisibility(View.GONE);
                hintTextView.setText("");
                break;
            case STATE_READY:
                // The ready GIF is set to play once and hidden after 1 s; the cast needs the
                // resource to load as a GifDrawable.
                playerReadyView.setImageResource(R.drawable.mb_play_ic_ready);
                ((GifDrawable) playerReadyView.getDrawable()).setLoopCount(1);
                playerReadyLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                playerReadyLayout.setVisibility(View.INVISIBLE);
                            }
                        });
                idleLayout.setVisibility(View.GONE);
                playingLayout.setVisibility(View.VISIBLE);
                grabLayout.setSelected(false);
                grabLayout.setEnabled(true);
                countdownTextView.setVisibility(View.VISIBLE);
                // Each ready step builds a new 31 s countdown that drives the on-screen seconds
                // and, in onFinish, the automatic drop.
                countTimer = new PlayGameCountTimer(PLAY_TIMEOUT_MS, TICK_INTERVAL_MS);
                countTimer.start();
                break;
            case STATE_GRAB_ACCEPTED:
                tipsLayout.setVisibility(View.INVISIBLE);
                grabLayout.setSelected(true);
                grabLayout.setEnabled(false);
                break;
            case STATE_GAME_OVER:
                tipsLayout.setVisibility(View.INVISIBLE);
                countdownTextView.setVisibility(View.GONE);
                idleLayout.setVisibility(View.VISIBLE);
                playingLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 下抓
     */
    private void grab() {
        // The button is locked and the 15 s timeout is armed whether or not the catch command
        // could be sent, so a round with no start data still ends as a loss instead of hanging.
        if (vibratorEnabled) {
            vibrate(500);
        }
        grabLayout.setSelected(true);
        grabLayout.setEnabled(false);
        if (startGameInfo != null) {
            wawaPresenter.queueAction(pmid, startGameInfo.getOptid(), "catch");
        } else {
            ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_error));
        }
        scheduleGrabTimeout();
    }

    /**
     * 请求开始游戏
     */
    private void requestStartGame() {
        if (streamPlaying) {

            // Another user holding the machine (a known uid above 0 that isn't this user's) blocks
            // the start with a toast; uid 0 or this user's own uid lets the request through.
            if (playerInfo != null && playerInfo.getUid() > 0 &&
                    playerInfo.getUid() != wawaPresenter.getUserInfo().getUid()) {

                ToastUtils.show(getApplicationContext(), UIUtil.getString(getActivity(), R.string.mb_play_c_game_started));
                return;
            }
            wawaPresenter.startGame(pmid);
        } else {

            ToastUtils.show(getApplicationContext(), UIUtil.getString(getActivity(), R.string.mb_play_c_camera_not_load));
        }

    }

    /**
     * 下抓动作超时
     */
    private void scheduleGrabTimeout() {
        // After 15 s with no result, the round is scored as a loss through onGameResult(0);
        // cancelTimers disposes this timer when a result comes first.
        grabTimeoutDisposable = Observable.timer(15L, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        TLog.log("15 秒倒计时 结束");
                        onGameResult(0);
                    }
                });
    }

    private void cancelTimers() {
        // Stops the grab timeout and the countdown and nulls both, so later null checks skip them.
        if (grabTimeoutDisposable != null) {
            grabTimeoutDisposable.dispose();
            grabTimeoutDisposable = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(final GameMessageEvent event) {
        // Events that arrive after the screen is torn down are dropped.
        if (destroyed) {
            return;
        }
        switch (event.getCode()) {
            case "game_restart_game":
                // A replay waits 800 ms before asking to start again; the handle is kept so
                // releaseGame can dispose it.
                resultDisposable = Observable.timer(800, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                requestStartGame();
                            }
                        });
                break;
            case "game_finish":
                // A finish message resets any active step from 1 to 4 and asks the presenter to
                // stop; at step 0 it is ignored.
                if (gameStep >= STATE_READY && gameStep <= STATE_GAME_OVER) {
                    gameStep = STEP_NONE;
                    if (wawaPresenter != null) {
                        wawaPresenter.stopGame(pmid, false);
                    }
                }
                break;
            case "game_other_start_game":
                final RoomContent playerInfo0 = event.getMessage();
                if (wawaPresenter != null && playerInfo0 != null) {
                    // This device's own start event is skipped, since showStartGame already
                    // updated the player view.
                    if (playerInfo0.getUid() != wawaPresenter.getUserInfo().getUid()) {
                        setGamePlayer(playerInfo0.getNickname(), playerInfo0.getAvatar(), playerInfo0.getUid());
                        updatePlayerStatus(1);
                        wawaPresenter.requestGamePlayer(pmid);
                    }
                }
                break;
            case "game_other_finish_game":
                final RoomContent playerInfo1 = event.getMessage();
                // When this screen shows another player, or the message names another uid, the
                // current player is reloaded 2 s later; the callback rechecks destroyed because
                // the screen may close meanwhile.
                if (playerStatus == 1 || (playerInfo1 != null && playerInfo1.getUid() != wawaPresenter.getUserInfo().getUid())) {

                    otherGameDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    if (!destroyed && wawaPresenter != null) {
                                        wawaPresenter.requestGamePlayer(pmid);
                                    }
                                }
                            });
                }
                break;
            case "global_action_wwj_result_notinfication":
                final RoomContent message = event.getMessage();
                if (message != null) {

                    // A result counts only for this user on this machine's busId, and only at step
                    // 2 or 3; at step 1 it is ignored, as it is at step 4 once a result is already
                    // handled.
                    if (wawaPresenter != null && wawaPresenter.getUserInfo().getUid() == message.getUid()
                            && busId == message.getBusid()) {

                        if (gameStep > STEP_PLAYING && gameStep < STATE_GAME_OVER) {
                            onGameResult(message.getResult());
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showGamePlayer(GamePlayerInfo entity) {
        // A null entity or uid 0 means the machine is free. This user's uid counts as playing only
        // while startGameInfo exists; otherwise the owner is shown as another player.
        playerInfo = entity;
        if (entity == null || entity.getUid() == 0) {
            updatePlayerStatus(0);
            return;
        }

        if (entity.getUid() == wawaPresenter.getUserInfo().getUid() && startGameInfo != null) {
            updatePlayerStatus(2);
        } else {
            updatePlayerStatus(1);
        }
    }

    /**
     * 开始游戏
     */
    @Override
    public void showStartGame(GameWWJStartGameInfo entity) {
        // gameStep and startGameInfo are set before the null check that guards the rest of the
        // start handling.
        gameStep = STATE_READY;
        needsBalanceUpdate = true;
        startGameInfo = entity;
        if (entity != null) {
            gameId = entity.getCrid();
            if (wawaPresenter != null) {
                if (wawaPresenter.getUserInfo() != null) {
                    setGamePlayer(wawaPresenter.getUserInfo().getNickname(), wawaPresenter.getUserInfo().getAvatar(), wawaPresenter.getUserInfo().getUid());
                }
                // The cost is taken from the cached balance at once, for example 100 gold and a
                // cost of 10 shows 90. Without a cached user or room data, the balance is fetched
                // instead.
                if (wawaPresenter.getUserInfo() != null && roomData != null) {
                    wawaPresenter.getUserInfo().setNow_gold(wawaPresenter.getUserInfo().getNow_gold() - roomData.getDoll_info().getCost_gold());
                    updateGoldAndScore(wawaPresenter.getUserInfo().getNow_gold(), wawaPresenter.getUserInfo().getNow_score());
                } else if (userInfoPresenter != null) {
                    userInfoPresenter.requestUserInfo();
                }
            }
            updatePlayerStatus(2);
            updateGameStateView(STATE_READY);
            if (wawaPresenter != null) {
                wawaPresenter.requestGamePlayer(pmid);
            }
            // Starts B_WawaGameService with pmid and the doll's dgid as the optid extra; dollInfo
            // must be non-null here, set earlier by showDollInfo.
            Intent intent = new Intent(getApplicationContext(), B_WawaGameService.class);
            intent.putExtra("extra_push_game_pmid", pmid);
            intent.putExtra("extra_game_optid", dollInfo.getDgid());
            startService(intent);
            logState("开始成功");
        }
    }

    @Override
    protected void onConfirmDialog(BasePresenterDialogFragment dialogFragment) {
        // Acts only on this user's round: after an accepted grab, or before any round, it stops
        // the game, while at steps 1 and 2 it drops the claw and cancels the countdown. The dialog
        // is dismissed in every case.
        if (playerStatus == 2) {

            if (gameStep >= STATE_GRAB_ACCEPTED) {
                if (wawaPresenter != null) {
                    wawaPresenter.stopGame(pmid, false);
                }

            } else if (gameStep >= STEP_PLAYING) {
                grab();
                if (countTimer != null) {
                    countTimer.cancel();
                }
            } else {
                if (wawaPresenter != null) {
                    wawaPresenter.stopGame(pmid, false);
                }
            }
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void showMessage(String action) {
        // Marks the claw as moving (step 2), which lets a result notification end the round.
        gameStep = STATE_CLAW_MOVING;
        updateGameStateView(gameStep);
    }

    /**
     * 停止游戏 状态重置完成
     */
    @Override
    public void onGameStopped(boolean closeScreen) {

        // Clears the round. closeScreen true closes the screen. Otherwise the machine owner and
        // balance are reloaded.
        gameStep = STEP_NONE;
        startGameInfo = null;
        updatePlayerStatus(0);
        // Step 0 hides the tips and countdown and clears the hint text.
        updateGameStateView(gameStep);
        if (!closeScreen) {
            if (wawaPresenter != null) {
                wawaPresenter.requestGamePlayer(pmid);
            }
            if (userInfoPresenter != null) {
                userInfoPresenter.requestUserInfo();
            }
        } else {
            finish();
        }

        logState("结束游戏成功  ");

    }

    @Override
    public void showDollInfo(GameWWDollInfo entity) {
        // Cached for the service start in showStartGame and for the doll name in the win dialog.
        dollInfo = entity;
    }

    /**
     * 显示结果提示框
     */
    private void showResultDialog(int result, GameWWDollInfo dollInfo) {
        // A dialog appears only while startGameInfo is set; result 1 shows the win dialog with the
        // doll name, any other value the failure dialog.
        if (startGameInfo != null) {
            if (result == 1) {
                dialogFragment = B_GameFinishWWjDialog.newInstance(dollInfo.getName(), gameType);
            } else {
                dialogFragment = B_GameFinishFailureDialog.newInstance(gameType);
            }
            dialogFragment.show2(getSupportFragmentManager());
        }
    }

    @Override
    protected void onCloseDialog(BasePresenterDialogFragment dialogFragment) {
        // Closing only dismisses the dialog, without stopping or dropping anything.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Launches this screen for one machine, passing pmid in the extra that readIntentExtras reads
     * back.
     */
    public static void start(Context context, int pmid) {

        Intent intent = new Intent(context, B_WawaGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmid);
        context.startActivity(intent);
    }

    /**
     * ======================================   游戏计时器  ==========================================  *
     */
    public class PlayGameCountTimer extends CountDownTimer {

        private PlayGameCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, for example 8400 ms shows 8. The hint appears at
            // 8 s or less, stays unchanged at 9 and 10, and is cleared at 30 or more, near the
            // start of the 31 s count.
            countdownTextView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_second_unit, millisUntilFinished / 1000));
            if (millisUntilFinished / 1000 <= 10) {

                if (millisUntilFinished / 1000 <= 8) {
                    hintTextView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_second_unit2, millisUntilFinished / 1000));
                    showTip(hintTextView);
                }
            } else if (millisUntilFinished / 1000 >= 30) {
                hideTip(hintTextView);
                hintTextView.setText("");
            }


        }

        @Override
        public void onFinish() {
            // When the countdown runs out at step 1 or 2, the claw drops by itself; after an
            // accepted grab or with no round it does nothing.
            if (!destroyed) {
                if (gameStep >= STATE_GRAB_ACCEPTED) {
                    return;
                }
                if (gameStep >= STEP_PLAYING) {
                    TLog.log("30秒倒计时结束");
                    hideTip(hintTextView);
                    hintTextView.setText("");
                    grab();
                }
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
