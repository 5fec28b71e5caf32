/*
 * Runs one claw-machine round for the current user on top of a streamed video room. Two presenters
 * load the room, player and user data, and the user can start a paid round, steer the claw, drop
 * it and see a win or failure result. A step field (idle, ready, playing, finished, result) tracks
 * the round; presenter callbacks, button clicks, countdown timers and EventBus game messages all
 * advance it, and most handlers check it before acting. Starting may first ask for screen-capture
 * consent so the round can be recorded, and once the server confirms the start a background
 * service is started with the round's ids. clearGameState releases timers, subscriptions, the
 * recorder and GIF drawables.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BaseEvent;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.ScreenRecorderUtils;
import com.ql.prizeclaw.commen.utils.SoundPoolUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.HWRemoteControlMenu;
import com.ql.prizeclaw.commen.widget.StartGameButton;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.EventUtil;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWDollInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishWWjDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingCatchExplainDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.WawaGamePresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IWWJGameView;
import com.ql.prizeclaw.playmodule.service.UploadWawaVideoRecordService;
import com.ql.prizeclaw.playmodule.service.WawaGameService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The presenters call back into the show and set methods below through the view interfaces, and
 * touches on the direction menu pass through onTouch before the menu's own listener sees them.
 */
public class WawaGameActivity extends BaseVideoGameActivity implements IWWJGameView, IUserInfoView, View.OnTouchListener {

    /**
     * Length of the steering countdown. With 1000 ms ticks, onTick works in whole seconds by
     * integer division, so 9400 ms left displays 9. When it runs out, onFinish drops the claw
     * automatically.
     */
    private static final int PLAY_DURATION_MS = 31000;
    private static final int WAIT_TIMEOUT_MS = 10000;
    //  告警倒计时时间间隔 1秒
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int REQUEST_CODE_RECORD_ALT = 1122;
    /**
     * Matched in onActivityResult so a start can resume once the user answers the screen-capture
     * consent screen.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1133;

    protected GameWWJRoomData roomData;
    protected GameWWDollInfo dollInfo;
    protected GameWWJStartGameInfo startGameInfo;
    private WaitFinishCountTimer waitFinishTimer;
    private PlayGameCountTimer playGameTimer; //游戏倒计时
    private WawaGamePresenter wawaPresenter;
    private UserInfoPresenter userInfoPresenter;
    private Disposable startGameDisposable;
    private Disposable finishDisposable;
    /**
     * Set by updateGameState when it calls setBackgroundMusic(true), and cleared at the start of
     * every updateGameState call. The 5-second restore therefore runs only if no other state sound
     * was played in between.
     */
    boolean pendingPause;
    private Disposable catchTimeoutDisposable; //抓取倒计时超时
    private GifImageView loadingGif; //等待
    private RelativeLayout readyLayout; //游戏准备
    private GifImageView readyGif; //游戏准备
    private View grabLayout; //抓爪
    private HWRemoteControlMenu directionMenu; //  游戏 方向键
    private StartGameButton startButton;
    private View arrowUp;
    private View arrowLeft;
    private View arrowRight;
    private View arrowDown;
    private View tipsLayout; //  提示视图
    private MediaProjectionManager mediaProjectionManager; //视频录制

    private MediaProjection mediaProjection; //录制
    private ScreenRecorderUtils screenRecorder; //录制

    //  游戏状态
    private final int stepIdle = 0; //  空闲状态
    /**
     * The step values are ordered on purpose. Handlers test ranges such as currentStep >=
     * stepReady && currentStep < stepFinished to mean that the player may still steer or drop, so
     * renumbering them changes those checks. They work as switch labels because they are final
     * ints set from constants.
     */
    private final int stepReady = 1; //  游戏准备中
    private final int stepPlaying = 2; //  游戏中
    private final int stepFinished = 3; //  下爪
    private final int stepResult = 4; //  结果
    /**
     * Reset to idle by clearGameState, setLoadingVisible, showStartFailed and the game_finish
     * message.
     */
    private int currentStep = stepIdle;

    /**
     * Only statuses 0 and 1 are named. updatePlayerStatus also handles the literal 2 (this user is
     * playing and has the controls) and 3 (this user's round has ended with the start key shown).
     */
    protected final int playerStatusOther = 1;
    protected final int playerStatusNone = 0;
    private boolean supportsRecord = false;
    /**
     * Set when screen-capture consent yields a MediaProjection. showStartGame uses it to start one
     * recording and then clears it, so each consent covers one round.
     */
    private boolean pendingRecordStart = false;
    private boolean cameraReady = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the direction menu still handles it and
        // reports sectors to menuListener.
        return false;
    }

    @Override
    protected int getGameType() {
        return 1;
    }

    /**
     * Starts a round, from the start button or after the game_restart_game message. It refuses
     * when the video has not started or the camera is not ready, and when another user's uid holds
     * the machine; a uid of 0 or this user's own uid passes. The start request is sent either here
     * or, when consent is needed, from onActivityResult.
     */
    private void startGame() {
        if (!playStarted || !cameraReady) {
            //  摄像头初始化失败
            ToastUtils.showShort(getApplicationContext(), UIUtil.getString(getActivity(), R.string.play_c_camera_not_load));
            return;
        }
        if (null != playerInfo && playerInfo.getUid() > 0 && playerInfo.getUid() != wawaPresenter.getUserInfo().getUid()) {
            //  游戏已经开始
            ToastUtils.showShort(getApplicationContext(), UIUtil.getString(getActivity(), R.string.play_c_game_started));
            return;
        }

        // Screen capture needs API 21. Consent is only requested when supportsRecord is true;
        // otherwise the round starts unrecorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && supportsRecord) {
            try {

                // A null manager means recording was not set up in onAttachContext, so the round
                // starts directly.
                if (mediaProjectionManager == null) {
                    wawaPresenter.startGame(pmid);
                } else {
                    //  获取录屏权限
                    Intent intent = mediaProjectionManager.createScreenCaptureIntent();
                    // The start request waits for the consent screen. onActivityResult sends it on
                    // RESULT_OK; on cancel no start is sent.
                    startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE);
                }
            } catch (ActivityNotFoundException error) {
                //  抛弃录像权限，启动游戏
                ToastUtils.showShort(getApplicationContext(), UIUtil.getString(getActivity(), R.string.play_c_video_screen_error));
                // If no activity can show the consent screen, the round still starts, just without
                // recording.
                wawaPresenter.startGame(pmid);
            }
        } else {
            //  抛弃录像权限，启动游戏
            wawaPresenter.startGame(pmid);
        }
    }

    /**
     * 下爪后等待结果超时，按抓取失败处理
     */
    private void startCatchTimeout() {
        // Runs 15 seconds after the drop request. If no result has arrived by then, the round is
        // settled as a failure through showCoinCount(0). A real result also reaches showCoinCount,
        // whose cancelTimers disposes this subscription, so only one of the two settles the round.
        // The final observeOn puts the callback on the main thread before it touches views.
        catchTimeoutDisposable = Observable.timer(15L, TimeUnit.SECONDS).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                TLog.logInfo("15 秒倒计时 结束");
                //  判定抓取失败 开始结果播报
                showCoinCount(0);
            }
        });
    }


    /**
     * Stops the drop timeout and the steering countdown. Cancelling the countdown also keeps its
     * onFinish from dropping the claw. Both references are nulled, so repeat calls do nothing.
     */
    private void cancelTimers() {
        if (null != catchTimeoutDisposable) {
            catchTimeoutDisposable.dispose();
            catchTimeoutDisposable = null;
        }
        if (null != playGameTimer) {
            playGameTimer.cancel();
            playGameTimer = null;
        }
    }


    public class WaitFinishCountTimer extends CountDownTimer {

        private WaitFinishCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Steering countdown, created fresh each time the ready step is entered. Each tick updates the
     * seconds label and the warning text; on expiry it triggers the same drop as pressing the grab
     * button.
     */
    public class PlayGameCountTimer extends CountDownTimer {

        private PlayGameCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 5999 ms gives 5.
            long secondsLeft = millisUntilFinished / 1000L;
            tvGameTimeCountdown.setText(UIUtil.getFormatString(getActivity(), R.string.play_game_second_unit, secondsLeft));
            // Plays state sound 5 on every tick with fewer than 6 whole seconds left, that is at
            // 5, 4, 3, 2, 1 and 0.
            if (secondsLeft < 6L) {
                updateGameState(5);
            }
            //告警 为10秒
            if (secondsLeft <= 10L) {
                // At 9 and 10 seconds nothing changes. The warning text and shrink animation start
                // at 8 and repeat on each tick down to 0.
                if (secondsLeft <= 8L) {
                    tvCutdownTips.setText(UIUtil.getFormatString(getActivity(), R.string.play_game_second_unit2, secondsLeft));
                    shrinkAnimation(tvCutdownTips);
                }
                //否则 恢复原状
            } else if (secondsLeft >= 30L) {
                resetAnimation(tvCutdownTips);
                tvCutdownTips.setText("");
            }
        }

        @Override
        public void onFinish() {
            // A countdown can still fire after the screen is torn down; this guard keeps it from
            // touching views then.
            if (destroyed) {
                return;
            }
            // Drops the claw only in ready or playing. If the player already dropped or a result
            // arrived, expiry does nothing.
            if (currentStep < stepFinished && currentStep >= stepReady) {
                //  定时器停止
                TLog.logInfo("30秒倒计时结束");
                //去除告警
                resetAnimation(tvCutdownTips);
                tvCutdownTips.setText("");
                startCatchAction();
            }
        }
    }

    /**
     * Plays the sound for a numeric state through soundPoolUtils, but only while isVideoPlaying().
     * States 3 and 4 are what showCoinCount passes for a non-win and a win. For those, when the
     * video is ready, it calls setBackgroundMusic(true) and schedules setBackgroundMusic(false) 5
     * seconds later. Example: a failure plays 3 at second 0, and the false call runs at second 5
     * unless another call here came first.
     */
    private void updateGameState(int type) {
        pendingPause = false;
        if (isVideoPlaying()) {
            if (type == 3 || type == 4) {
                if (null != gamePresenter && isVideoReady()) {
                    pendingPause = true;
                    gamePresenter.setBackgroundMusic(true);
                }
                Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // pendingPause is read when the timer fires, so a later updateGameState call
                    // in between cancels the restore.
                    if (null != gamePresenter && pendingPause) {
                        gamePresenter.setBackgroundMusic(false);
                    }
                });
            }
            soundPoolUtils.playSound(type);
        }
    }

    /**
     * Applies the view setup for a step; callers set currentStep first and pass it in. Only the
     * ready case does more than views: it plays state sound 6 and starts a new steering countdown.
     */
    private void updateViewsForStep(int step) {
        switch (step) {
            case stepIdle:
                tipsLayout.setVisibility(View.INVISIBLE);
                tvGameTimeCountdown.setVisibility(View.GONE);
                tvCutdownTips.setText("");
                break;
            case stepReady:
                // The ready image must decode as a GIF drawable for the cast on the next line. A
                // loop count of 1 plays the animation a single time.
                readyGif.setImageResource(R.drawable.play_c_ic_ready);
                ((GifDrawable) readyGif.getDrawable()).setLoopCount(1);
                readyLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                updateGameState(6);
                // Hides the ready overlay after one second. The countdown below starts at once and
                // is not delayed by it.
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                readyLayout.setVisibility(View.INVISIBLE);
                            }
                        });
                layoutStartKey.setVisibility(View.GONE);
                layoutControlKey.setVisibility(View.VISIBLE);

                grabLayout.setSelected(false);
                grabLayout.setEnabled(true);
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                // Replaces the countdown reference, including the unstarted instance created in
                // onAttachContext.
                playGameTimer = new PlayGameCountTimer(PLAY_DURATION_MS, TICK_INTERVAL_MS);
                playGameTimer.start();
                break;
            // The views for playing were already set up on entering ready.
            case stepPlaying:
                break;
            case stepFinished:
                tipsLayout.setVisibility(View.INVISIBLE);
                // Shown pressed and disabled, so no second drop can be sent while waiting for the
                // result.
                grabLayout.setSelected(true);
                grabLayout.setEnabled(false);
                break;
            case stepResult:
                tipsLayout.setVisibility(View.INVISIBLE);
                tvGameTimeCountdown.setVisibility(View.GONE);

                layoutStartKey.setVisibility(View.VISIBLE);
                layoutControlKey.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Drops the claw. It plays state sound 2, vibrates for 500 ms when the video is muted, locks
     * the grab button, sends a catch appeal with the round's optid and starts the 15-second result
     * timeout. The timeout starts even when startGameInfo is missing, so the round is still
     * settled as a failure after 15 seconds. The step moves to finished only when the presenter
     * calls onAppealSent.
     */
    private void startCatchAction() {
        updateGameState(2);
        if (isVideoMuted()) {
            vibrate(500);
        }
        grabLayout.setSelected(true);
        grabLayout.setEnabled(false);
        //  发送大爪抓取请求
        if (startGameInfo != null) {
            wawaPresenter.submitAppeal(pmid, startGameInfo.getOptid(), "catch");
        } else {
            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_error));
        }
        //  开始15秒的等待
        startCatchTimeout();
    }


    /**
     * Ends any screen recording. The recorder is stopped with the round id held in lastStatus
     * unless that is -1; both are then reset, so a second call does nothing. Called from
     * clearGameState and on the game_close_record message.
     */
    private void startPlayerRetry() {
        if (screenRecorder != null) {
            if (lastStatus != -1) {
                //  中断裁剪
                screenRecorder.stop(lastStatus);
            }
            screenRecorder = null;
            lastStatus = -1;
        }
    }


    /**
     * Picks one of three background tracks at random and plays it if background music is enabled.
     * nextInt(3) gives 0 to 2, so position is 1 to 3 and every case is covered; a draw of 1 gives
     * position 2 and the second track.
     */
    private void cancelPlayerRetry() {
        Random random = new Random();
        int position = random.nextInt(3) + 1;
        String musicName = "sound/wwj_music_1.mp3";
        switch (position) {
            case 1:
                musicName = "sound/wwj_music_1.mp3";
                break;
            case 2:
                musicName = "sound/wwj_music_2.mp3";
                break;
            case 3:
                musicName = "sound/wwj_music_3.mp3";
        }
        if (MusicControl.isBgMusicEnabled()) {
            MusicControl.playMusic(musicName);
        }
    }

    /**
     * directionMenu must be bound before initListeners runs, or setListener fails on a null menu.
     */
    private void bindViews() {
        loadingGif = findViewById(R.id.player_loading);
        readyLayout = findViewById(R.id.player_ready_layout);
        readyGif = findViewById(R.id.player_ready);

        grabLayout = findViewById(R.id.layout_control_grab);
        directionMenu = findViewById(R.id.layout_control_direction);

        arrowUp = findViewById(R.id.iv_arrow_up);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        arrowDown = findViewById(R.id.iv_arrow_down);

        tipsLayout = findViewById(R.id.layout_tips);
        startButton = findViewById(R.id.start_game_button);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity itself listens for these clicks; the ids are handled in onClickEvent.
        findViewById(R.id.layout_control_grab).setOnClickListener(this);
        findViewById(R.id.start_game_button).setOnClickListener(this);
        directionMenu.setListener(menuListener);
        directionMenu.setOnTouchListener(this);
    }

    @Override
    public void hideWawaLoading() {
        // Turns recording support off, so startGame and onAttachContext skip the consent screen
        // and the upload service.
        supportsRecord = false;
    }


    /**
     * Turns direction-menu sectors into move commands for the current round. Commands go out only
     * before the finished step and only once a round has started (startGameInfo is set), so after
     * the drop the menu sends nothing.
     */
    HWRemoteControlMenu.MenuListener menuListener = new HWRemoteControlMenu.MenuListener() {
        @Override
        public void onSectorTouched(int dir) {
            if (currentStep < stepFinished && startGameInfo != null && wawaPresenter != null) {
                String method = null;
                // Each direction sends its command when touched and highlights only its own arrow.
                if (dir == HWRemoteControlMenu.UP) {
                    method = "forward";
                    arrowUp.setSelected(true);
                    arrowDown.setSelected(false);
                    arrowLeft.setSelected(false);
                    arrowRight.setSelected(false);
                } else if (dir == HWRemoteControlMenu.DOWN) {
                    method = "back";
                    arrowUp.setSelected(false);
                    arrowDown.setSelected(true);
                    arrowLeft.setSelected(false);
                    arrowRight.setSelected(false);
                } else if (dir == HWRemoteControlMenu.LEFT) {
                    method = "left";
                    arrowUp.setSelected(false);
                    arrowDown.setSelected(false);
                    arrowLeft.setSelected(true);
                    arrowRight.setSelected(false);
                } else if (dir == HWRemoteControlMenu.RIGHT) {
                    method = "right";
                    arrowUp.setSelected(false);
                    arrowDown.setSelected(false);
                    arrowLeft.setSelected(false);
                    arrowRight.setSelected(true);
                } else {
                    // Any sector value other than the four directions sends stop, ends the
                    // vibration and clears every arrow.
                    cancelVibrate();
                    //  停止动作
                    wawaPresenter.requestMove(pmid, startGameInfo.getOptid(), "stop");


                    arrowUp.setSelected(false);
                    arrowDown.setSelected(false);
                    arrowLeft.setSelected(false);
                    arrowRight.setSelected(false);
                }

                if (method != null) {
                    //  请求移动
                    vibratePattern(new long[]{10L, 20000L}, 0);
                    wawaPresenter.requestMove(pmid, startGameInfo.getOptid(), method);
                }
            }
        }

        @Override
        public void onCancel() {
            // Lifting off the menu sends stop only while steering is allowed, but the vibration
            // and the highlights are always cleared.
            if (currentStep < stepFinished && startGameInfo != null && wawaPresenter != null) {
                //  停止动作
                wawaPresenter.requestMove(pmid, startGameInfo.getOptid(), "stop");
            }
            cancelVibrate();
            arrowUp.setSelected(false);
            arrowDown.setSelected(false);
            arrowLeft.setSelected(false);
            arrowRight.setSelected(false);
        }
    };

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Reset here because timers and message handlers check destroyed before touching views.
        destroyed = false;
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_game_catch_play;
    }

    @Override
    public IBasePresenter createPresenter() {
        // gamePresenter aliases wawaPresenter, so base-class calls such as setBackgroundMusic reach
        // the same presenter.
        super.createPresenter();
        wawaPresenter = new WawaGamePresenter(this, gameType);
        // onAttachContext uses both presenters created here without null checks.
        userInfoPresenter = new UserInfoPresenter(this);
        return gamePresenter = wawaPresenter;
    }

    /**
     * Stores the status and shows the matching views. 0 means no player: start key and cost shown,
     * countdown hidden. 1 means another player, with the cost hidden. 3 means this user without
     * controls: start key and countdown shown. 2 means this user steering, with the control keys
     * in place of the start key. Other values only store the status.
     */
    protected void updatePlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
        switch (playerStatus) {
            case playerStatusNone:
                updatePlayerView(null, null, playerStatusNone);
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                tvPlayerGoldCost.setVisibility(View.VISIBLE);
                startButton.setNoStartGame();
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);

                tvStatus.setVisibility(View.VISIBLE);
                break;
            case playerStatusOther:
                // Name and avatar come from the last showPlayerInfo; when that was null, the
                // player row is left as it was.
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), playerStatusOther);
                }
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                tvPlayerGoldCost.setVisibility(View.INVISIBLE);
                startButton.setOtherStartingGame();
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);

                tvStatus.setVisibility(View.VISIBLE);
                break;
            case 3:
                //自己的手柄
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 3);
                }
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                tvPlayerGoldCost.setVisibility(View.VISIBLE);
                startButton.setMimeStartingGame();
                tvGameTimeCountdown.setVisibility(View.VISIBLE);

                tvStatus.setVisibility(View.INVISIBLE);
                break;
            case 2:
                //自己的手柄和控制
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 2);
                }
                layoutControlKey.setVisibility(View.VISIBLE);
                layoutStartKey.setVisibility(View.GONE);
                tvPlayerGoldCost.setVisibility(View.VISIBLE);
                startButton.setMimeStartingGame();
                tvGameTimeCountdown.setVisibility(View.VISIBLE);

                tvStatus.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Acts only for the controlling user (status 2). Before the drop (idle, ready or playing) it
     * posts game_grab_in_service and closes the screen; after the drop it calls setGameFlag with
     * true for this machine.
     */
    @Override
    public void restartGame() {
        if (playerStatus == 2) {
            if (currentStep < stepFinished) {
                BaseEvent baseEvent = new GameMessageEvent();
                baseEvent.setCode("game_grab_in_service");
                EventProxy.post(baseEvent);

                this.finish();

            } else {
                if (wawaPresenter != null) {
                    wawaPresenter.setGameFlag(pmid, true);
                }
            }
        }
    }

    @Override
    public void refreshUserBalance() {
        // The answer arrives in showUserInfo. Nothing is requested once clearGameState has
        // released the presenter.
        if (null != userInfoPresenter) {
            userInfoPresenter.requestUserInfo();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCREEN_CAPTURE:
                    if (null != mediaProjectionManager) {
                        // getMediaProjection needs the same resultCode and data that the consent
                        // screen returned.
                        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                        pendingRecordStart = true;
                    }
                    //  获取到启动权限
                    if (wawaPresenter != null) {
                        wawaPresenter.startGame(pmid);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CODE_SCREEN_CAPTURE:
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_permission_screen_record_text));
                    if (currentStep == stepResult) {
                        if (wawaPresenter != null) {
                            wawaPresenter.setGameFlag(pmid, false);
                        }
                    }
                    break;
            }
        }


    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.start_game_button) {
            //  开始按钮
            if (checkOperate() && !ClickUtil.isFastClick()) {
                if (playStarted) {
                    leaveImGroup();
                    startGame();
                } else {
                    ToastUtils.showShortForced(getActivity(),
                            UIUtil.getString(getActivity(), R.string.play_c_camera_not_load));
                }
            }
            //  点击抓取按钮
        } else if (id == R.id.layout_control_grab) {
            //  下爪到结果出来之间提示锁定
            if (currentStep < stepFinished && currentStep >= stepReady) {
                startCatchAction();
                if (null != playGameTimer) {
                    //取消游戏倒计时
                    playGameTimer.cancel();
                }
            }
        } else if (id == R.id.layout_paly_way) {
            if (roomData != null) {
                // Needs room data whose doll info supplies the per-play cost.
                PlayingCatchExplainDialog.newInstance(roomData.getDoll_info().getCost_gold())
                        .show2(getSupportFragmentManager());
            }
        }
    }

    /**
     * Tears down the round state. The step goes back to idle, the user presenter is destroyed and
     * recording is stopped before the projection manager is dropped. All timers and Rx
     * subscriptions are disposed, and both GIF views lose their drawables and are unbound.
     */
    @Override
    public void clearGameState() {
        currentStep = stepIdle;
        if (null != userInfoPresenter) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }

        startPlayerRetry();

        mediaProjectionManager = null;

        cancelTimers();
        if (null != waitFinishTimer) {
            waitFinishTimer.cancel();
            waitFinishTimer = null;
        }
        if (readyGif != null) {
            readyGif.setImageDrawable(null);
            readyGif = null;
        }
        if (loadingGif != null) {
            loadingGif.setImageDrawable(null);
            loadingGif = null;
        }
        if (startGameDisposable != null) {
            startGameDisposable.dispose();
            startGameDisposable = null;
        }
        if (finishDisposable != null) {
            finishDisposable.dispose();
            finishDisposable = null;
        }
        if (null != catchTimeoutDisposable) {
            catchTimeoutDisposable.dispose();
            catchTimeoutDisposable = null;
        }
    }

    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        Intent intent = getIntent();
        // A missing extra gives pmid -1. The key is the one used by start() and passed on to
        // WawaGameService.
        pmid = intent.getIntExtra("extra_push_game_pmid", -1);
    }

    @Override
    public void showStartFailed() {
        // Acts only in the result step: back to idle, the round cleared, another player shown and
        // player info reloaded. In other steps the failure leaves the screen unchanged.
        if (currentStep == stepResult) {
            currentStep = stepIdle;
            startGameInfo = null;
            updatePlayerStatus(playerStatusOther);
            updateViewsForStep(currentStep);
            if (null != wawaPresenter) {
                //  刷新玩家信息
                wawaPresenter.loadPlayerInfo(pmid);
            }
        }
    }

    @Override
    public void onAppealSent() {
        // The drop was accepted. The finished step hides the tips and locks the grab button, while
        // the 15-second timeout from startCatchAction keeps running until a result arrives.
        currentStep = stepFinished;
        updateViewsForStep(currentStep);
        logState("下爪成功");
    }

    @Override
    public void setGameCost(int gold) {
        // The same text goes to both labels, and each is null-checked in case that view is not
        // bound.
        if (null != startButton) {
            startButton.setCostText(UIUtil.getFormatString(getActivity(), R.string.play_game_cost_gold_unit_once, gold));
        }
        if (null != tvPlayerGoldCost) {
            tvPlayerGoldCost.setText(UIUtil.getFormatString(getActivity(), R.string.play_game_cost_gold_unit_once, gold));
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        needAppMusic = true;
        needMediaMusic = false;
    }

    /**
     * Settles a round: result 1 is a win, any other value a failure. It enters the result step and
     * stops both timers first, so a late countdown or timeout cannot act again. Both branches
     * clear the game flag and show the result dialog; a failure also switches to status 3. Reached
     * from the result message and from the 15-second timeout with 0.
     */
    @Override
    public void showCoinCount(int result) {
        currentStep = stepResult;
        cancelTimers();
        updateViewsForStep(currentStep);
        if (result == 1) {
            updateGameState(4);
            if (null != wawaPresenter) {
                wawaPresenter.setGameFlag(pmid, false);
            }

            showResultDialog(result, dollInfo);

        } else {
            updateGameState(3);
            updatePlayerStatus(3);
            if (null != wawaPresenter) {
                wawaPresenter.setGameFlag(pmid, false);
            }
            showResultDialog(result, dollInfo);

        }
        logState("处理游戏回调结果");

    }

    /**
     * Builds a multi-line snapshot of status, step, pmid, lastStatus and startGameInfo, with most
     * fields repeated under a second label, and passes it to logData under the given tag.
     */
    private void logState(String sourceTxt) {
        String txt = sourceTxt + "\n";
        txt += "PlayerStatus:  " + this.playerStatus + "\n";
        txt += "GameCurStep:  " + this.currentStep + "\n";
        txt += "Pmid:  " + this.pmid + "\n";
        txt += "GameId:  " + this.lastStatus + "\n";
        txt += "StartGameInfo:  " + this.startGameInfo + "\n";
        txt += "玩家状态:  " + this.playerStatus + "\n";
        txt += "当前游戏步骤:  " + this.currentStep + "\n";
        txt += "是否已开始游戏:  " + (this.startGameInfo != null) + "\n";
        txt += "Bmid:  " + this.pmid + "\n";
        txt += "GameId:  " + this.lastStatus;

        logData(sourceTxt, txt);
    }

    @Override
    public void onAttachContext(Context context) {
        // Starts data loading: user info, room entry, current player and the repair problem list.
        // It uses both presenters directly, so createPresenter must have run. Sounds are loaded
        // here, before any updateGameState call can play one.
        super.onAttachContext(context);
        userInfoPresenter.requestUserInfo();
        wawaPresenter.enterRoom(pmid);

        wawaPresenter.loadPlayerInfo(pmid);

        wawaPresenter.loadRepairProblems();
        soundPoolUtils = SoundPoolUtils.getInstance();
        soundPoolUtils.loadSounds(getApplicationContext());
        // An unstarted countdown; the ready step replaces it with a running one.
        playGameTimer = new PlayGameCountTimer(PLAY_DURATION_MS, TICK_INTERVAL_MS);

        // When recording is supported, the upload service starts and, on API 21 and above, the
        // projection manager is fetched for startGame's consent intent.
        if (supportsRecord) {
            startService(new Intent(getApplicationContext(), UploadWawaVideoRecordService.class));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            }
        }
        //  随机播放背景音乐
        cancelPlayerRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage4(GameMessageEvent messageEvent) {
        if (destroyed) {
            return;
        }
        switch (messageEvent.getCode()) {
            case "game_restart_game":
                if (waitFinishTimer != null) {
                    waitFinishTimer.cancel();
                    waitFinishTimer = null;
                }
                // Waits 800 ms before startGame. The subscription is kept so clearGameState can
                // cancel it.
                startGameDisposable = Observable.timer(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                startGame();
                            }
                        });
                break;
            case "global_action_wwj_result_notinfication":
                RoomContent content = messageEvent.getMessage();
                // A result counts only for this user's uid on this room's busId (set in
                // showRoomData), and only in playing or finished. Results arriving in idle, ready
                // or result are dropped.
                if (content != null && wawaPresenter != null && wawaPresenter.getUserInfo().getUid() == content.getUid() && busId == content.getBusid()) {
                    if (currentStep > 1 && currentStep < 4) {
                        showCoinCount(content.getResult());
                    }
                }
                break;
            case "game_other_start_game":
                content = messageEvent.getMessage();
                // On another user's start, that user is shown as the player and player info is
                // reloaded. This user's own start is handled by showStartGame instead.
                if (wawaPresenter != null && content != null && content.getUid() != wawaPresenter.getUserInfo().getUid()) {
                    //  刷新当前信息
                    setPlayerInfo(content.getNickname(), content.getAvatar(), content.getUid());
                    updatePlayerStatus(playerStatusOther);
                    wawaPresenter.loadPlayerInfo(pmid);
                }
                break;
            case "game_other_finish_game":
                content = messageEvent.getMessage();
                // Reloads player info 2 seconds later when the machine is shown as another
                // player's or the finishing uid is not this user's. destroyed is checked again
                // when the timer fires.
                if (playerStatus == playerStatusOther || (content != null && content.getUid() != wawaPresenter.getUserInfo().getUid())) {
                    finishDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    if (!destroyed && wawaPresenter != null) {
                                        wawaPresenter.loadPlayerInfo(pmid);
                                    }
                                }
                            });
                }
                break;
            case "game_finish":
                // Any active step returns to idle and clears the game flag; in idle nothing
                // happens.
                if (currentStep >= stepReady && currentStep <= stepResult) {
                    currentStep = stepIdle;
                    if (waitFinishTimer != null) {
                        waitFinishTimer.cancel();
                        waitFinishTimer = null;
                    }

                    if (null != wawaPresenter) {
                        wawaPresenter.setGameFlag(pmid, false);
                    }
                }
                break;
            case "game_close_record":
                startPlayerRetry();
                break;
            case "game_result_share":
                if (wawaPresenter != null) {
                    // Needs a started round, because startGameInfo supplies the crid to share.
                    wawaPresenter.shareGame(startGameInfo.getCrid());
                }
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // The presenter keeps the user for uid checks and balance math, and dataInitComplete marks
        // that user data has loaded.
        if (wawaPresenter != null && userInfo != null) {
            wawaPresenter.setUserInfo(userInfo);
            showVideoCount(userInfo.getNow_gold(), userInfo.getNow_score());
            dataInitComplete = true;
        }
    }

    @Override
    public void showRoomData(GameWWJRoomData roomData) {
        this.roomData = roomData;
        // busId is kept for matching result messages to this room.
        busId = this.roomData.getRoom_info().getBusid();
        setRoomInfo(this.roomData.getRoom_info().getBusid(), this.roomData.getRoom_info().getTimestamp());
        // initialized is cleared here, so the video starts from the pull URL and settings load
        // only on the first room data.
        if (initialized) {
            initialized = false;
            showVideoError(roomData.getRoom_info().getQpull_url());
            if (wawaPresenter != null) {
                wawaPresenter.loadSettings();
            }
        }
        setGameCost(this.roomData.getDoll_info().getCost_gold());

        // The guide dialog shows whenever wwj_g_e is 0, including when it is unset; this method
        // only reads the flag.
        int firstGuide = PreferencesUtils.getPreferences("config_game_file").getInt("wwj_g_e", 0);

        if (firstGuide == 0) {
            PlayingCatchExplainDialog.newInstance(this.roomData.getDoll_info().getCost_gold()).show2(getSupportFragmentManager());
        }

        logState("房间信息初始化");
    }

    @Override
    public void showPlayerInfo(GamePlayerInfo playerInfo) {
        // Null or uid 0 means the machine is free. This user's uid counts as playing (2) only
        // while this screen holds a started round; without one it falls to status 1. A nonzero uid
        // needs the presenter's user info to be loaded.
        this.playerInfo = playerInfo;
        if (playerInfo == null || playerInfo.getUid() == 0) {
            updatePlayerStatus(playerStatusNone);
        } else if (this.playerInfo.getUid() == wawaPresenter.getUserInfo().getUid() && startGameInfo != null) {
            //如果是我自己
            updatePlayerStatus(2);
        } else {
            updatePlayerStatus(playerStatusOther);
        }

        setChatPlayer(playerInfo == null ? null : playerInfo.getNickname(), playerStatus);

    }

    @Override
    public void showStartGame(GameWWJStartGameInfo startGameInfo) {
        // The server confirmed the start. With null info only the step and needUpdateBalance
        // change, and the views stay as they are.
        currentStep = stepReady;
        needUpdateBalance = true;
        this.startGameInfo = startGameInfo;
        if (this.startGameInfo != null) {
            // lastStatus holds the round's crid; startPlayerRetry passes it to the recorder's
            // stop.
            lastStatus = startGameInfo.getCrid();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Recording starts only if consent was given for this start. A failure is reported
                // with code 2 and the round goes on unrecorded.
                if (supportsRecord && pendingRecordStart && null != mediaProjection) {
                    try {
                        screenRecorder = new ScreenRecorderUtils(mediaProjection, FileManager.getRecordVideoPath());
                        screenRecorder.start();
                    } catch (Exception error) {
                        error.printStackTrace();
                        EventUtil.reportError(2);
                    }
                }
            }
            // Cleared whether or not recording started, so the next round must ask for consent
            // again.
            pendingRecordStart = false;

            if (wawaPresenter != null) {
                //  设置昵称、头像、游戏ID 等
                if (wawaPresenter.getUserInfo() != null) {
                    setPlayerInfo(wawaPresenter.getUserInfo().getNickname(), wawaPresenter.getUserInfo().getAvatar(), wawaPresenter.getUserInfo().getUid());
                }
                if (wawaPresenter.getUserInfo() != null && roomData != null) {
                    // Deducts the cost locally so the balance updates at once: 100 gold with a
                    // cost of 20 shows 80. Without user or room data, a fresh user info request is
                    // made instead.
                    wawaPresenter.getUserInfo().setNow_gold(wawaPresenter.getUserInfo().getNow_gold() - roomData.getDoll_info().getCost_gold());
                    showVideoCount(wawaPresenter.getUserInfo().getNow_gold(), wawaPresenter.getUserInfo().getNow_score());
                } else if (null != userInfoPresenter) {
                    userInfoPresenter.requestUserInfo();
                }
            }
            updatePlayerStatus(2);
            // Entering ready shows the controls and starts the steering countdown.
            updateViewsForStep(currentStep);
            //  刷新玩家信息
            if (wawaPresenter != null) {
                wawaPresenter.loadPlayerInfo(pmid);
            }
            //启动游戏服务
            Intent intent = new Intent(getApplicationContext(), WawaGameService.class);
            intent.putExtra("extra_push_game_pmid", pmid);
            intent.putExtra("extra_game_optid", startGameInfo.getOptid());
            startService(intent);
            logState("开始成功");
        }
    }

    @Override
    protected void onMaintainDialogConfirm(BasePresenterDialogFragment oneButtonDialogFragment) {
        if (playerStatus == 2) {
            if (currentStep < stepFinished && currentStep >= stepReady) {
                startCatchAction();
                if (null != playGameTimer) {
                    //取消游戏倒计时
                    playGameTimer.cancel();
                }
            } else {
                if (wawaPresenter != null) {
                    wawaPresenter.setGameFlag(pmid, false);
                }
            }
        }

        // 关闭维护对话框
        if (oneButtonDialogFragment != null) {
            oneButtonDialogFragment.dismiss();
        }
    }


    @Override
    public void showMessage(String msg) {
        currentStep = stepPlaying;
        updateViewsForStep(currentStep);
    }

    @Override
    public void setLoadingVisible(boolean clear) {
        currentStep = stepIdle;
        startGameInfo = null;
        updatePlayerStatus(playerStatusNone);
        updateViewsForStep(currentStep);
        if (!clear) {
            //  刷新玩家信息
            if (wawaPresenter != null) {
                wawaPresenter.loadPlayerInfo(pmid);
            }
            if (null != userInfoPresenter) {
                userInfoPresenter.requestUserInfo();
            }
        } else {
            finish();
        }
        logState("结束游戏成功  ");
    }

    @Override
    public void showDollInfo(GameWWDollInfo dollInfo) {
        // Kept for the win dialog, which needs its name.
        this.dollInfo = dollInfo;
    }


    /**
     * Shows nothing when no round was started. A win needs dollInfo to be set for the name. The
     * dialog is kept in chatDialog.
     */
    private void showResultDialog(int result, GameWWDollInfo dollInfo) {
        if (startGameInfo != null) {
            if (result == 1) {
                chatDialog = GameFinishWWjDialog.newInstance(dollInfo.getName(), gameType);
            } else {
                chatDialog = GameFinishFailureDialog.newInstanceByType(gameType);
            }
            chatDialog.show2(getSupportFragmentManager());
        }
    }

    @Override
    protected void onQuitDialogConfirm(BasePresenterDialogFragment quitGameDialog) {
        //   点击确认
        if (quitGameDialog != null) {
            // Confirming only closes the dialog; nothing else is done here.
            quitGameDialog.dismiss();
        }
    }

    /**
     * Opens this screen for machine pmid; readIntentExtras reads it back under the same key.
     */
    public static void start(Context context, int pmid) {
        Intent intent = new Intent(context, WawaGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmid);
        context.startActivity(intent);
    }
}
