/*
 * Runs the pinball game screen. The user starts a round, can add coins, drops the ball, then holds
 * and releases the launch pad to shoot with charged power. A result arrives either through
 * onBallLaunched or through a room notification, and handleGameResult then opens a 10-second
 * window in which pushing coins starts another round; otherwise the window ends the game. Every
 * handler shares gameStep, an ordered integer compared with < and >=, plus the per-round fields
 * currentGame, droppedGame, ballDropped and lastStatus. Three timers drive the flow: the round
 * countdown, the ten-second result window and an Rx timeout that waits for the server.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.PinballProgressLongView;
import com.ql.prizeclaw.commen.widget.StartGameButton;
import com.ql.prizeclaw.dialog.CommenTipsDialog;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.entiy.GamePinballGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishStoreDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingPinballExplainDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.PinballGamePresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IPinballGameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pinball game screen that receives the pinball presenter's callbacks and the user-info callbacks.
 * It keeps the round state machine and the timers that move it forward when the user does nothing.
 */
public class PinballGameActivity extends BaseVideoGameActivity implements IPinballGameView, IUserInfoView {


    /*游戏步骤*/
    private final int stepIdle = 0;
    /**
     * Steps are compared by numeric order, not only by equality. The round countdown acts only
     * while gameStep < stepResultPending, and the launch pad accepts touches only for
     * stepBallDropped and stepLaunching. Renumbering these values changes those checks.
     */
    private final int stepWaiting = 1; // 开始成功
    private final int stepCoinInserted = 2; //投币成功
    private final int stepBallDropped = 3; //下球成功
    private final int stepLaunching = 4; //发射中
    private final int stepResultPending = 5; //等待结果
    private final int stepResultReceived = 6; //收到结果
    private final int stepFinished = 7;    //游戏结束

    /**
     * Written by each presenter callback and by handleGameResult and onGameFinished.
     * updateStepView and the touch listener read it to decide what is allowed.
     */
    private int gameStep = stepIdle;  // 用于标识当前游戏步骤

    /*倒计时时长*/
    private static long twoSecondsMillis = 2 * 1000L;
    /**
     * The round countdown runs for this plus the two-second lead, minus the time already elapsed
     * on the server. A fresh round therefore gets 32000 ms.
     */
    private final static long thirtySecondsMillis = 30000L;
    private final static long tenSecondsMillis = 10000L;
    /**
     * The displayed countdown is the remaining seconds minus this lead. When exactly this many
     * seconds remain, the automatic drop or shoot fires, so the user sees 0 at the moment it acts.
     */
    private static long countdownLeadSeconds = 2L;

    /*发射力量*/
    private float launchPower = 0;
    /**
     * Set in onPowerChanged to the reported power plus 80. launchPower receives the same value and
     * is what shootBall sends on release.
     */
    private float targetPower = 0;
    /**
     * False until the 100 ms intro animation from 1 to 80 ends. Until then onPowerChanged stores
     * the power but does not move the progress bar. ACTION_DOWN resets it for each press.
     */
    private boolean progressAnimationDone;

    /*计时器*/
    private CountDownTimer playCountDownTimer;
    /**
     * The pending server-wait timeout from scheduleTimeout. Disposing it cancels the dialog that
     * would finish the game.
     */
    private Disposable timeoutSubscription;
    /**
     * The two-second delayed player-info refresh armed when another player finishes.
     * clearGameState disposes it.
     */
    private Disposable delayedPushSubscription;
    /**
     * The 10-second window after a result. When it finishes it ends the game, so it must be
     * cancelled when a new round starts.
     */
    private CountDownTimer tenSecondTimer;
    /**
     * Shared by both countdown timers; after their first tick it holds whole seconds.
     * updateStepView reads it to highlight the controls once 12 or fewer remain.
     */
    private long remainingSeconds;

    //页面控件
    private View pushDropLayout;
    private View launchControlLayout;
    private View pushControlLayout;
    private View launchProgressLayout;
    private PinballProgressLongView progressView;
    private ImageView launchProgressBg;
    private ImageView dropBallView;
    private View tipsLayout;
    private StartGameButton startGameButton;

    /*房间信息*/
    private GameRoomInfo roomInfo;
    /**
     * Which wait armed the timeout: 1 for the automatic launch at the end of the round, 2 for a
     * pending result without a win, 3 for a pending result with a win. Only these three values
     * open the quit dialog; the default 0 only shows a toast.
     */
    private int timeoutType;

    /*游戏信息*/
    private GamePinballGameBean droppedGame; //保存着下球
    /**
     * Non-null from onDropStarted until handleGameResult or onGameFinished clears it. The drop,
     * push and launch controls all check it to tell whether a round is active.
     */
    private GamePinballGameBean currentGame; //保存着最新下注游戏信息
    /**
     * True while the launch pad is held. The round countdown suppresses its last-seconds warning
     * during that time.
     */
    private boolean launchButtonPressed;
    private boolean ballDropped; // 下球确认游戏开始
    /**
     * Set when a result notification arrives; it is only reported in logState.
     */
    private boolean callbackReceived;
    /**
     * Summed over every result of one session. onGameFinished moves it to tempCoins and clears it.
     */
    private int totalGainedCoins;
    private int insertedCoins;
    /**
     * Gain of the last finished session. The finish dialog and the share request use it.
     */
    private int tempCoins;

    private UserInfoPresenter userInfoPresenter;
    /**
     * The same object is also stored as gamePresenter, so the parent class and this class use one
     * presenter.
     */
    PinballGamePresenter pinballPresenter;

    //控制台
    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;

    /**
     * The launch pad gets a touch listener instead of a click listener, so pressing (charging) and
     * releasing (shooting) can be handled separately.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_drop_ball).setOnClickListener(this);
        findViewById(R.id.layout_push_control).setOnClickListener(this);
        findViewById(R.id.start_game_button).setOnClickListener(this);
        findViewById(R.id.layout_launch_pb).setOnTouchListener(launchTouchListener);
    }


    @Override
    public void initView(View rootView) {
        // Views are looked up only after the parent has set up the layout, and destroyed is
        // cleared so timer and event callbacks run again.
        super.initView(rootView);
        destroyed = false;
        startPlayerRetry();
    }

    // 绑定控件
    private void startPlayerRetry() {
        // Binds the controls this screen switches between: the push/drop panel and the launch
        // panel.
        launchControlLayout = findViewById(R.id.layout_control_launch);
        pushDropLayout = findViewById(R.id.layout_control_push_drop);
        dropBallView = (ImageView) findViewById(R.id.layout_drop_ball);
        pushControlLayout = findViewById(R.id.layout_push_control);
        launchProgressLayout = findViewById(R.id.layout_launch_pb);
        tipsLayout = findViewById(R.id.layout_tips);
        startGameButton = (StartGameButton) findViewById(R.id.start_game_button);
        launchProgressBg = (ImageView) findViewById(R.id.layout_control_progress_bg);
        progressView = (PinballProgressLongView) findViewById(R.id.view_progress);
        // The maximum of 255 matches the full power that the automatic and maintenance paths pass
        // to shootBall.
        progressView.setMax(255f);
    }

    /**
     * Disposes but keeps the reference. Later calls dispose the same Disposable again, which
     * RxJava treats as a no-op, and scheduleTimeout always goes through here before replacing it.
     */
    private void cancelTimeoutSubscription() {
        if (timeoutSubscription != null) {
            timeoutSubscription.dispose();
        }
    }

    /**
     * Stops the round countdown (playCountDownTimer) so its final-seconds automatic launch cannot
     * fire. The field is nulled so startPlayCountdown creates a fresh timer.
     */
    private void cancelPlayerRetry() {
        if (playCountDownTimer != null) {
            playCountDownTimer.cancel();
            playCountDownTimer = null;
        }
    }

    private void cancelTenSecondTimer() {
        if (tenSecondTimer != null) {
            tenSecondTimer.cancel();
            tenSecondTimer = null;
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Routes the clicks of the refresh, start, push, drop and help controls.
        if (v.getId() == R.id.btn_refresh_data) {
            logState("刷新");
        } else  if (v.getId() == R.id.start_game_button) {
            //开始游戏按钮
            if (checkOperate()  && !ClickUtil.isFastClick()) {
                // A round is requested only after the video has started; otherwise the user is
                // told the camera has not loaded.
                if (playStarted) {
                    leaveImGroup();
                    pinballPresenter.playGame(pmid);
                } else {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_c_camera_not_load));
                }
            }
        } else if (v.getId() == R.id.layout_push_control) {
            //投币按钮
            if (gameStep == stepResultReceived) {
                if (!ClickUtil.isFastClick()){
                    pinballPresenter.playGame(pmid);
                }
            } else {
                if (currentGame != null) {
                    // A bet is only sent before the ball is dropped. Once droppedGame is set,
                    // further coins are refused with a warning.
                    if (droppedGame == null) {
                        pinballPresenter.sendBet(pmid, roomInfo.getCost_gold());
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.pb_game_push_warn_tips));
                    }
                } else {
                    ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
                }
            }

        } else if (v.getId() == R.id.layout_drop_ball) {
            //下球按钮
            if (currentGame != null) {
                if (!ClickUtil.isFastClick()) {
                    // optionOne marks this drop as the user's own action, as opposed to the
                    // automatic drop at the end of the countdown.
                    pinballPresenter.fetchGameState(pmid, optionOne);
                }
            } else {
                // After a result currentGame is null, so the user is told to push coins rather
                // than to start a game.
                if (gameStep == stepResultReceived) {
                    ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.pb_game_operate_tips_please_push));
                } else {
                    ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
                }
            }
        } else if (v.getId() == R.id.layout_paly_way) {
            // The help dialog needs the room cost, so it is only shown after room info has loaded.
            if (roomInfo!=null){
                PlayingPinballExplainDialog.newInstance(roomInfo.getCost_gold()).show2(getSupportFragmentManager());
            }
        }
    }

    @Override
    protected void clearGameState() {
        // Resets the step and cancels all three timers. userInfoPresenter is destroyed and nulled,
        // which is why refreshUserBalance and handleGameResult null-check it.
        gameStep = stepIdle;
        cancelPlayerRetry();
        cancelTenSecondTimer();
        cancelTimeoutSubscription();
        //移除持有对象
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (delayedPushSubscription != null) {
            delayedPushSubscription.dispose();
            delayedPushSubscription = null;
        }
    }

    private void startTenSecondCountdown(long durationMillis) {
        // Replaces any running window timer so only one onFinish can end the game.
        if (tenSecondTimer != null) {
            tenSecondTimer.cancel();
        }

        tenSecondTimer = new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. A tick at 9990 ms gives 9, and the +1 below shows
                // 10, so the first tick matches the "10" set beforehand.
                remainingSeconds = (int) (millisUntilFinished / 1000L);
                if (remainingSeconds < 0) {
                    tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 0));
                } else {
                    tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, remainingSeconds + 1));
                }
            }

            @Override
            public void onFinish() {
                // Once the window runs out with no new round, the screen returns to the idle state
                // and the game is finished without closing the screen.
                if (!destroyed) {
                    logState("收到游戏结果，且10秒倒计时结束");
                    updateStateView(0);
                    pinballPresenter.finishGame(pmid, false);
                    tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 0));
                }
            }
        }.start();
    }

    private void startRoundCountdown(long durationMillis) {
        // Stores the millisecond duration; the first tick overwrites it with whole seconds.
        remainingSeconds = durationMillis;
        // The label is set to 30 at once, whatever the duration, until the first tick writes the
        // real value.
        tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 30));
        tvCutdownTips.setText("");
        startPlayCountdown(durationMillis);
    }

    private void startWaitingCountdown(long durationMillis) {
        // Again milliseconds until the first tick of the window timer replaces it.
        remainingSeconds = durationMillis;
        tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 10));
        startTenSecondCountdown(durationMillis);
    }

    private void logState(String msg) {
        // Builds a multi-line snapshot of the round state for logData. lastStatus is printed as
        // the game id.
        StringBuilder sb = new StringBuilder();
        sb.append(msg).append("\n");
        sb.append("玩家状态:  ").append(playerStatus).append("\n");
        sb.append("当前游戏步骤:  ").append(gameStep).append("\n");
        sb.append("是否下球:  ").append(ballDropped).append("\n");
        sb.append("是否已开始游戏:  ").append(currentGame != null).append("\n");
        sb.append("Bmid:  ").append(pmid).append("\n");
        sb.append("GameId:  ").append(lastStatus).append("\n");
        sb.append("Power:  ").append(launchPower).append("\n");
        sb.append("已投币数:  ").append(insertedCoins).append("\n");
        sb.append("游戏总共获取到的币:  ").append(totalGainedCoins).append("\n");
        sb.append("游戏总共获取到的币temp:  ").append(tempCoins).append("\n");
        sb.append("当前是否按下发射按钮:  ").append(launchButtonPressed).append("\n");
        sb.append("当前是否收到回调:  ").append(callbackReceived);
        logData(msg, sb.toString());
    }

    private void scheduleTimeout(int seconds) {
        // Only one timeout is pending at a time; arming a new one cancels the previous one.
        cancelTimeoutSubscription();
        // The final observeOn delivers on the main thread, which the toast and dialog require.
        timeoutSubscription = Observable.timer((long) seconds, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    TLog.logInfo(seconds + " 秒倒计时结束");
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_dialog_net_timeout_text));
                    // For the three waits on the server, a dialog that cannot be dismissed by back
                    // or outside touch forces the user to confirm. Confirming finishes the game
                    // without closing the screen.
                    if (timeoutType == 1 || timeoutType == 2 || timeoutType == 3) {
                        CommenTipsDialog commenTipsDialog = CommenTipsDialog.newInstanceWithStyle(UIUtil.getString(getActivity(), R.string.app_quit_pusher_room)
                                , UIUtil.getString(getActivity(), R.string.app_quit_pb_wait_timeout_text), 2);
                        commenTipsDialog.setCancelable(false);
                        commenTipsDialog.show2(getSupportFragmentManager());
                        commenTipsDialog.setConfirmListener(new OnConfirmListener() {
                            @Override
                            public void onConfirm(View v, BasePresenterDialogFragment dialogPresenterFragment) {
                                if (pinballPresenter != null) {
                                    pinballPresenter.finishGame(pmid, false);
                                }
                                if (dialogPresenterFragment != null) {
                                    dialogPresenterFragment.dismiss();
                                }
                            }

                            @Override
                            public void onCancel(BasePresenterDialogFragment dialogPresenterFragment) {
                            }
                        });
                    }

                });
    }

    /**
     * Maps a step to control visibility, enabled and selected states. stepCoinInserted,
     * stepResultPending and any other value match no case and leave the controls unchanged.
     */
    private void updateStepView(int step) {
        switch (step) {
            // Back to the push/drop panel with the launch pad disabled and the countdown hidden,
            // ready for a new start.
            case stepFinished:
                tipsLayout.setVisibility(View.INVISIBLE);
                progressView.setProgress(0);
                launchProgressBg.setVisibility(View.VISIBLE);
                setGameCost(roomInfo.getCost_gold());
                pushControlLayout.setEnabled(true);
                pushControlLayout.setSelected(false);
                dropBallView.setEnabled(true);
                dropBallView.setSelected(false);
                launchProgressLayout.setEnabled(false);
                launchProgressLayout.setSelected(false);
                launchProgressBg.setSelected(false);
                tvGameTimeCountdown.setSelected(false);
                tvGameTimeCountdown.setVisibility(View.GONE);
                launchControlLayout.setVisibility(View.INVISIBLE);
                pushDropLayout.setVisibility(View.VISIBLE);
                tvCutdownTips.setText("");
                break;
            case stepWaiting:
                tipsLayout.setVisibility(View.VISIBLE);
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                launchProgressLayout.setEnabled(false);
                // The highlight threshold of 12 includes the two-second lead. It turns on when the
                // displayed countdown reaches 10.
                if (remainingSeconds <= 12L) {
                    launchProgressLayout.setSelected(true);
                    launchProgressBg.setSelected(true);
                    tvGameTimeCountdown.setSelected(true);
                } else {
                    launchProgressLayout.setSelected(false);
                    launchProgressBg.setSelected(false);
                    tvGameTimeCountdown.setSelected(false);
                }
                break;
            case stepLaunching:
                progressView.setProgress(0);
                if (remainingSeconds <= 12L) {
                    launchProgressLayout.setSelected(true);
                    launchProgressBg.setSelected(true);
                    tvGameTimeCountdown.setSelected(true);
                } else {
                    launchProgressLayout.setSelected(false);
                    launchProgressBg.setSelected(false);
                    tvGameTimeCountdown.setSelected(false);
                }
                break;
            // After the drop the bet and drop buttons are locked and the launch panel replaces
            // them, because the only remaining action is shooting.
            case stepBallDropped:
                tipsLayout.setVisibility(View.INVISIBLE);
                dropBallView.setEnabled(false);
                dropBallView.setSelected(true);
                pushControlLayout.setEnabled(false);
                pushControlLayout.setSelected(true);
                launchProgressLayout.setEnabled(true);
                if (remainingSeconds <= 12L) {
                    launchProgressLayout.setSelected(true);
                    launchProgressBg.setSelected(true);
                    tvGameTimeCountdown.setSelected(true);
                } else {
                    launchProgressLayout.setSelected(false);
                    launchProgressBg.setSelected(false);
                    tvGameTimeCountdown.setSelected(false);
                }
                launchControlLayout.setVisibility(View.VISIBLE);
                pushDropLayout.setVisibility(View.INVISIBLE);
                break;
            // Like stepFinished, but the countdown stays visible, highlighted and reset to 10 for
            // the window in which pushing starts another round.
            case stepResultReceived:
                progressView.setProgress(0);
                launchProgressBg.setVisibility(View.VISIBLE);
                setGameCost(roomInfo.getCost_gold());
                pushControlLayout.setEnabled(true);
                pushControlLayout.setSelected(false);
                dropBallView.setEnabled(true);
                dropBallView.setSelected(false);
                launchProgressLayout.setEnabled(false);
                launchProgressLayout.setSelected(true);
                launchProgressBg.setSelected(true);
                tvGameTimeCountdown.setSelected(true);
                tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 10));
                tvCutdownTips.setText("");
                launchControlLayout.setVisibility(View.INVISIBLE);
                pushDropLayout.setVisibility(View.VISIBLE);
                break;
            case stepIdle:
                tvGameTimeCountdown.setVisibility(View.GONE);
                break;
        }
    }


    /*开始游戏成功*/
    @Override
    public void onDropStarted(GamePinballGameBean dropResponse) {
        // The step is set before the null check, so a null response still leaves gameStep at
        // stepWaiting.
        gameStep = stepWaiting;
        needUpdateBalance = true;
        currentGame = dropResponse;
        if (currentGame != null) {
            ballDropped = false;
            callbackReceived = false;
            // lastStatus holds the operation id. Result notifications are matched against it, and
            // -1 means no active operation.
            lastStatus = dropResponse.getOptid();
            if (pinballPresenter.getUserInfo()!=null){
                setPlayerInfo(pinballPresenter.getUserInfo().getNickname(),pinballPresenter.getUserInfo().getAvatar(),pinballPresenter.getUserInfo().getUid());
            }
            updateStateView(2);
            // The server timestamp is in seconds. A round stamped 3 s ago gets 32000 - 3000 =
            // 29000 ms, and with the 2 s lead subtracted the user sees about 27.
            long secondsElapsed = (System.currentTimeMillis() / 1000) - currentGame.getTimestamp();
            // When a round starts from inside the result window, the old window timer is stopped
            // so its onFinish cannot end the new round.
            cancelTenSecondTimer();
            startRoundCountdown((twoSecondsMillis + thirtySecondsMillis) - secondsElapsed * 1000L);
            if (pinballPresenter != null) {
                pinballPresenter.fetchPlayerInfo(pmid);
            }
            updateStepView(stepWaiting);
            if (pinballPresenter!=null && pinballPresenter.getUserInfo()!=null){
                // The balance shown is lowered locally by the room cost right away;
                // handleGameResult later refreshes the real value.
                pinballPresenter.getUserInfo().setNow_gold(pinballPresenter.getUserInfo().getNow_gold()-roomInfo.getCost_gold());
                showVideoCount(pinballPresenter.getUserInfo().getNow_gold(), pinballPresenter.getUserInfo().getNow_score());
            }
            // Starting a round counts as the first coin, so the total restarts at one cost instead
            // of adding to it.
            insertedCoins = roomInfo.getCost_gold();
            setGameCost(insertedCoins);
            gameAwardView.show(UIUtil.getString(getActivity(),R.string.pb_game_push_gold_tips),String.valueOf(roomInfo.getCost_gold()));
            logState("开始成功");
        }
    }

    /**
     * 投币成功
     *
     * @param response
     */
    @Override
    public void onCoinInserted(GamePinballGameBean response) {
        // Each accepted bet adds one room cost to the coins shown for this round and lowers the
        // local balance by the same amount.
        gameStep = stepCoinInserted;  //投币成功
        insertedCoins = insertedCoins + roomInfo.getCost_gold();
        if (pinballPresenter!=null && pinballPresenter.getUserInfo()!=null){
            pinballPresenter.getUserInfo().setNow_gold(pinballPresenter.getUserInfo().getNow_gold()-roomInfo.getCost_gold());
            showVideoCount(pinballPresenter.getUserInfo().getNow_gold(), pinballPresenter.getUserInfo().getNow_score());
        }
        setGameCost(insertedCoins);
        gameAwardView.show(UIUtil.getString(getActivity(),R.string.pb_game_push_gold_tips),String.valueOf(roomInfo.getCost_gold()));
        //投币成功
        updateStepView(stepCoinInserted);
        logState("投币成功");
    }

    @Override
    public void setGameCost(int cost) {
        // Both labels show the same amount, and each one is written only if it exists.
        if (startGameButton != null) {
            startGameButton.setCostText(UIUtil.formatString(getActivity(), R.string.pb_game_push_gold, cost));
        }
        if (tvPlayerGoldCost != null) {
            tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.pb_game_push_gold, cost));
        }
    }


    protected void showFinishDialog(int getCoins) {
        // Any positive gain shows the store dialog with the current score; zero or negative shows
        // the failure dialog.
        if (getCoins > 0) {
            chatDialog = GameFinishStoreDialog.newInstance(pinballPresenter.getUserInfo().getNow_score(), getCoins, gameType);
        } else {
            chatDialog = GameFinishFailureDialog.newInstanceByType(gameType);
        }
        chatDialog.show2(getSupportFragmentManager());
    }

    /**
     * 0 means nobody is playing, 1 means another player is playing, and 2 or 3 means this user is
     * playing. The value is stored in playerStatus, which the finish-game event and setChatPlayer
     * read.
     */
    protected void updateStateView(int state) {
        playerStatus = state;
        switch (state) {
            case 0:
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                startGameButton.setNoStartGame();
                tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 30));
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                updatePlayerView(null, null, 0);
                break;
            case 1:
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                startGameButton.setOtherStartingGame();
                tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 30));
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 1);
                }
                break;
            case 2:
            case 3:
                layoutControlKey.setVisibility(View.VISIBLE);
                layoutStartKey.setVisibility(View.GONE);
                startGameButton.setMimeStartingGame();
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.INVISIBLE);
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(), 2);
                }
                break;

        }
    }

    /**
     * 发射结果成功 --> 收到结果要加时间,只展示本人结果
     *
     * @param result
     */
    @Override
    public void onBallLaunched(GamePinballGameBean result) {
        // Result path taken when the launch response already carries the result.
        logState("发射弹珠成功");
        cancelPlayerRetry();
        // handleGameResult sets lastStatus to -1, so a result already handled through the room
        // notification is not applied twice.
        if (lastStatus != -1) {
            handleGameResult(result, null, 10000, true);
        }
    }

    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        // Reads the room id under the key that launch() writes, or -1 if the extra is missing.
        pmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The screen plays media sound instead of the app music.
        needAppMusic = false;
        needMediaMusic = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_game_pinball_play;
    }


    @Override
    protected int getGameType() {
        // The game type 3 is passed to the presenter and to the finish dialogs.
        return 3;
    }

    @Override
    public IBasePresenter createPresenter() {
        super.createPresenter();
        pinballPresenter = new PinballGamePresenter(this, gameType);
        userInfoPresenter = new UserInfoPresenter(this);
        // The parent manages gamePresenter, so it is set to the pinball presenter after super has
        // run.
        gamePresenter = pinballPresenter; //加入父类管理,需要重新设置
        return gamePresenter;
    }

    @Override
    public void restartGame() {
        // The true flag asks for the game to end with the screen closing. onGameFinished calls
        // finish() when close is true.
        if (pinballPresenter != null) {
            pinballPresenter.finishGame(pmid,true); //请求撤销游戏
        }
    }

    @Override
    public void refreshUserBalance() {
        // The user-info presenter may already have been released by clearGameState.
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    /**
     * 下球成功
     *
     * @param result
     */
    @Override
    public void onBallDropped(GamePinballGameBean result) {
        // The dropped-ball response is kept in droppedGame, which blocks further bets until the
        // round's result or end clears it.
        gameStep = stepBallDropped;
        ballDropped = true;
        droppedGame = result;
        updateStepView(stepBallDropped);   //显示发射弹球按钮
        logState("下球成功");

    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Both presenters are used without null checks here, so createPresenter must already have
        // run. Room and player info then arrive through onRoomInfoLoaded and onPlayerInfoLoaded.
        userInfoPresenter.requestUserInfo();
        pinballPresenter.enterRoom(pmid);
        pinballPresenter.fetchPlayerInfo(pmid);
        pinballPresenter.loadRepairProblems();
    }

    /*房间游戏消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage3(GameMessageEvent event) {
        // Room events arrive on the main thread. Any exception inside is caught and logged so one
        // bad message does not crash the screen.
        try {
            if (destroyed) {
                return;
            }
            switch (event.getCode()) {
                case "game_other_start_game":
                    //马上开始游戏
                    RoomContent others = event.getMessage();
                    if (pinballPresenter != null && others != null) {
                        // Only another player's start changes the display to state 1. This user's
                        // own start is handled by onDropStarted.
                        if (others.getUid()!=pinballPresenter.getUserInfo().getUid()){
                            setPlayerInfo(others.getNickname(), others.getAvatar(),others.getUid());
                            updateStateView(1);
                            pinballPresenter.fetchPlayerInfo(pmid);
                        }

                    }
                    break;
                case "global_action_pinball_result_notinfication":
                    //发射结果
                    callbackReceived = true;
                    logState("发射弹珠成功 --> 收到回调");
                    // Only notifications whose operation id matches the current lastStatus are
                    // used, so messages for older rounds are ignored.
                    if (event.getMessage()!=null && lastStatus!=-1 && event.getMessage().getOptid()==lastStatus) {
                        // Type 2 means the result is still pending: show a loading state and wait,
                        // with 8 s allowed for no win (bingo 0) and 25 s for a win (bingo 1). Type
                        // 3 carries the final result.
                        if (event.getMessage().getType() == 2) {
                            gameStep = stepResultPending;
                            showLoading(UIUtil.formatString(getActivity(), R.string.pb_game_wait_result), false);
                            // The round countdown is stopped so the automatic launch at the last
                            // seconds cannot fire while the result is pending.
                            cancelPlayerRetry();
                            if (event.getMessage().getBingo() == 0) {
                                timeoutType = 2; //未中奖
                                scheduleTimeout(8);
                            } else if (event.getMessage().getBingo() == 1) {
                                timeoutType = 3; //中奖
                                scheduleTimeout(25);
                            }
                        } else if (event.getMessage().getType() == 3) {
                            hideLoading();
                            handleGameResult(null, event.getMessage(), 10000, false);
                        }
                    }
                    break;
                case "game_other_finish_game":
                    RoomContent finish = event.getMessage();
                    // && binds tighter than ||, so the refresh runs when another player is shown
                    // (state 1), or when the finishing uid is not this user's.
                    if (playerStatus == 1 || finish !=null &&(finish.getUid()!=pinballPresenter.getUserInfo().getUid())) {
                        // The player info is fetched 2 s later instead of at once.
                        delayedPushSubscription = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(v -> {
                                    if (!destroyed) {
                                        if (pinballPresenter != null) {
                                            pinballPresenter.fetchPlayerInfo(pmid);
                                        }
                                    }
                                });
                    }
                    break;
                case "room_message_quit":
                    quitGame();
                    break;
                case "game_result_share":
                    if (pinballPresenter != null) {
                        // Shares the last finished session's gain (tempCoins) together with the
                        // current operation id.
                        pinballPresenter.shareGame(lastStatus, "", String.valueOf(tempCoins));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logInfo(e.getMessage() + "");
        }
    }

    /*本局游戏倒计时*/
    private void startPlayCountdown(long durationMillis) {
        // Round countdown ticking once a second. It drives the displayed time, the last-seconds
        // warning and the automatic drop or shoot.
        if (playCountDownTimer != null) {
            playCountDownTimer.cancel();
        }
        playCountDownTimer = new CountDownTimer(durationMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000L);
                //收到游戏结果/发球成功 不显示倒计时
                if (gameStep < stepResultPending) {
                    if (remainingSeconds - countdownLeadSeconds < 0) {
                        tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 0));
                    } else {
                        tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, remainingSeconds - countdownLeadSeconds));
                    }
                    // Between 12 and 2 remaining seconds, while the pad is not held, the highlight
                    // is refreshed. From 10 down the warning shows the remaining time minus the
                    // lead; for example, 9 remaining shows 7.
                    if (remainingSeconds <= countdownLeadSeconds + 10 && remainingSeconds >= countdownLeadSeconds && !launchButtonPressed) {
                        updateStepView(gameStep);
                        if (remainingSeconds <= countdownLeadSeconds + 8) {
                            if (remainingSeconds - countdownLeadSeconds < 0) {
                                tvCutdownTips.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit, 0));
                            } else {
                                tvCutdownTips.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit2, remainingSeconds - countdownLeadSeconds));
                            }
                            shrinkAnimation(tvCutdownTips);
                        }
                    } else {
                        shrinkAnimation(tvCutdownTips);
                        tvCutdownTips.setText("");
                    }
                    // Exact match on the lead second: the pad is locked, and if the round is still
                    // active the ball is dropped, or shot at full power if already dropped. A 15 s
                    // timeout then waits for the server.
                    if (remainingSeconds == countdownLeadSeconds) {
                        launchProgressLayout.setEnabled(false);
                        launchProgressLayout.setSelected(true);
                        if (pinballPresenter != null && currentGame != null && lastStatus!=-1) {
                            logState("游戏倒计时已经到最后 " + countdownLeadSeconds + " 秒，启动自动下球发射操作");
                            if (!ballDropped) {
                                pinballPresenter.fetchGameState(pmid, optionTwo);
                            } else {
                                pinballPresenter.shootBall(pmid, 255f, optionTwo);
                            }
                        }
                        timeoutType = 1;
                        scheduleTimeout(10 + 5);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ending the countdown only clears the warning; the automatic action at the lead
                // second has already run.
                logState("收到游戏结果，且30000秒倒计时结束");
                tvCutdownTips.setText("");
            }
        }.start();
    }

    /*用户信息*/
    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // The user record is kept on the presenter, which the other handlers read for uid, name
        // and balances.
        if (pinballPresenter != null && userInfo != null) {
            pinballPresenter.setUserInfo(userInfo);
            showVideoCount(userInfo.getNow_gold(), userInfo.getNow_score());
            dataInitComplete = true;
        }
    }

    /*房间信息*/
    @Override
    public void onRoomInfoLoaded(GameRoomInfo roomInfo) {
        // The field is overwritten even with null, which is why each later use checks it.
        this.roomInfo = roomInfo;
        if (roomInfo != null) {
            busId = roomInfo.getBusid();
            setRoomInfo(this.roomInfo.getBusid(), this.roomInfo.getTimestamp());
            // The initialized flag makes the video URL and the settings load only on the first
            // room info.
            if (initialized) {
                initialized = false;
                showVideoError(this.roomInfo.getQpull_url());
                if (pinballPresenter!=null){
                    pinballPresenter.loadSettings();
                }
            }
            setGameCost(this.roomInfo.getCost_gold());
        }
        // The help dialog opens whenever room info loads while the stored preference is 0 or
        // absent.
        if (roomInfo != null && PreferencesUtils.getPreferences("config_game_file").getInt("pb_g_e", 0) == 0){
            PlayingPinballExplainDialog.newInstance(this.roomInfo.getCost_gold()).show2(getSupportFragmentManager());
        }
        logState("房间信息初始化");
    }

    @Override
    public void onPlayerInfoLoaded(GamePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        // With no player or uid 0 the room is idle. This user counts as playing only while a round
        // is active; for example, after a result has cleared currentGame, this user's own uid
        // gives state 1.
        if (playerInfo == null || playerInfo.getUid() == 0) {
            updateStateView(0);
        } else if (playerInfo.getUid() == pinballPresenter.getUserInfo().getUid() && currentGame != null) {
            updateStateView(2);
        } else {
            updateStateView(1);
        }
        setChatPlayer(playerInfo==null?null:playerInfo.getNickname(), playerStatus);
    }


    @Override
    public void onLaunchStarted(GamePinballGameBean response) {
        // A new launch starts from zero power, so a release before any power change shoots with 0.
        gameStep = stepLaunching;
        launchPower = 0f;
        targetPower = 0f;
        updateStepView(stepLaunching);
        logState("发射弹珠成功");
    }


    private void handleGameResult(GamePinballGameBean result, RoomContent message, int delaySeconds, boolean isActive) {
        // Clears all per-round state at once. lastStatus -1 makes any late result for this round
        // ignored by both result paths.
        gameStep = stepResultReceived;

        //切换玩家或结束游戏
        currentGame = null;
        droppedGame = null;
        ballDropped = false;
        launchButtonPressed = false;
        lastStatus = -1;
        launchPower = 0f;
        targetPower = 0f;
        insertedCoins = 0;

        cancelTimeoutSubscription();
        // The caller passes 10000, which is used as milliseconds, giving the 10-second window in
        // which pushing starts another round.
        startWaitingCountdown(delaySeconds);
        updateStepView(gameStep);

        if (pinballPresenter.getUserInfo()!=null){
            setPlayerInfo(pinballPresenter.getUserInfo().getNickname(), pinballPresenter.getUserInfo().getAvatar(),pinballPresenter.getUserInfo().getUid());
        }
        updateStateView(3);

        int coins = 0;
        int gold = 0;
        if (message != null) {
            // Notification values are strings. If parsing fails, coins and gold keep their current
            // values, for example coins stays 0.
            try {
                coins = Integer.parseInt(message.getGain_score());
                gold = Integer.parseInt(message.getNow_score());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result != null) {
            coins = result.getGain_score();
            gold = result.getNow_score();
        }
        // A gain of "5" adds 5 to the session total and shows the prize banner for 5000 ms; a gain
        // of 0 shows no banner.
        totalGainedCoins += coins;
        pinballPresenter.getUserInfo().setNow_score(gold);
        if (coins > 0) {
            gameAwardView.show(UIUtil.getString(getActivity(),R.string.play_game_prize_text),String.valueOf(coins),5000L);
        }
        if (userInfoPresenter!=null){
            userInfoPresenter.requestUserInfo();
        }
        // A short vibration marks every handled result, win or not.
        vibrate(35);
        logState("处理游戏回调结果");
    }

    @Override
    protected void onMaintainDialogConfirm(BasePresenterDialogFragment dialogFragment) {
        // After launching only a finish is possible. Before it, an active round is pushed on with
        // option 2, the same as the automatic action at the end of the countdown.
        if (gameStep > stepLaunching) {
            pinballPresenter.finishGame(pmid, false);
        } else {
            if (currentGame !=null && lastStatus!=-1){
                if (!ballDropped) {
                    pinballPresenter.fetchGameState(pmid, 2);
                } else {
                    pinballPresenter.shootBall(pmid, 255f, 2);
                }
            }

        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 游戏结束  游戏重置
     *
     * @param finishGame 结束游戏返回信息
     * @param close   退出房间
     */

    @Override
    public void onGameFinished(GamePinballGameBean finishGame, boolean close) {
        // All per-round state is reset, and the session gain moves to tempCoins so the finish
        // dialog and the share can still read it.
        gameStep = stepFinished;

        currentGame = null;
        droppedGame = null;
        ballDropped = false;
        launchButtonPressed = false;
        lastStatus = -1;
        launchPower = 0f;
        targetPower = 0f;
        insertedCoins = 0;
        tempCoins = totalGainedCoins;
        totalGainedCoins = 0;
        //恢复初始化状态
        updateStepView(gameStep);
        updateStateView(0);
        cancelPlayerRetry();
        cancelTenSecondTimer();
        cancelTimeoutSubscription();
        hideLoading();
        // Without close the result dialog is shown; with close the screen finishes instead.
        if (!close) {
            showFinishDialog(tempCoins);
        } else {
            finish();
        }
        logState("结束游戏成功  " + (finishGame == null) + "");
        // Left at stepIdle after the stepFinished layout has been applied, so a new start begins
        // from the first step.
        gameStep = stepIdle;


        logState("游戏状态恢复最初值");
    }


    /**
     * 滑动进度变化
     */
    @Override
    public void onPowerChanged(float power) {
        // The reported power is shifted up by 80 so even a short press shoots with some force. For
        // example, power 100 becomes 180 of the 255 maximum.
        targetPower = power + 80;
        launchPower = targetPower;
        //首次需要先播放进度动画
        if (!progressAnimationDone) {
            // On the first change after a press, the bar animates from 1 to 80 over 100 ms. The
            // bar only follows targetPower after the animation ends, but launchPower is updated at
            // once.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(progressView, "progress", 1, 80);
            animator1.setDuration(100L);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressAnimationDone = true;
                }
            });
            animator1.start();
        }
        if (progressAnimationDone) progressView.setProgress(targetPower);

    }

    /**
     * 按住发射按钮蓄力，松开发射
     */
    protected View.OnTouchListener launchTouchListener = new View.OnTouchListener() {
        // Holding the pad starts charging and releasing or cancelling the touch shoots with
        // launchPower. The listener always returns false, so the view's own touch handling still
        // runs.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //可发射状态:1、已下球
            if (gameStep < stepBallDropped || gameStep >= stepResultPending || pinballPresenter==null || !pinballPresenter.isReady()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TLog.logInfo("MISS_ACTION  " + gameStep +"   :CanRequestLaunch   "+pinballPresenter.isReady());
                }
                // After the result wait has begun, touches are refused silently rather than with a
                // toast.
                if (gameStep < stepResultPending) {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.pb_game_launch_invalid));
                }
                if (pinballPresenter!=null) pinballPresenter.cancelTimer();
                updateStepView(gameStep);
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Charging starts only while a round is active. The presenter is asked to
                    // start its progress, and the animation flag is reset.
                    if (currentGame != null) {
                        if (pinballPresenter != null) {
                            progressAnimationDone = false;
                            pinballPresenter.startProgress(true);
                        }
                        launchButtonPressed = true;
                        launchProgressBg.setVisibility(View.INVISIBLE);
                        launchProgressLayout.setSelected(true);
                        tvGameTimeCountdown.setSelected(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    return false;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_SCROLL:
                // The default is placed before UP and CANCEL, but switch matches by value, so
                // those two still reach their own case.
                default:
                    TLog.logInfo("other: " + event.getAction());
                    return false;
                case MotionEvent.ACTION_UP:
                // A cancelled touch is treated like a release: the charge stops and the ball is
                // shot with the power reached, as long as the result wait has not begun.
                case MotionEvent.ACTION_CANCEL:
                    launchButtonPressed = false;
                    launchProgressBg.setVisibility(View.VISIBLE);
                    updateStepView(gameStep);
                    if (pinballPresenter != null) {
                        pinballPresenter.cancelTimer();
                    }
                    if (gameStep < stepResultPending && pinballPresenter != null) {
                        if (currentGame != null) {
                            pinballPresenter.shootBall(pmid, launchPower, optionOne);
                        } else {
                            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
                        }
                    }
                    break;
            }
            return false;
        }

    };

    @Override
    protected void onQuitDialogConfirm(BasePresenterDialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Starts the screen, storing the id under the extra that readIntentExtras reads into pmid.
     */
    public static void launch(Context context,int bid) {
        Intent intent = new Intent(context, PinballGameActivity.class);
        intent.putExtra("extra_push_game_pmid", bid);
        context.startActivity(intent);
    }

}
