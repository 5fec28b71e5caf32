/*
 * Runs the screen for one four-seat room of the Halloween game. The user picks an odds value,
 * takes a seat, starts a timed session, then sends steering, bet, switch, reinforce, launch and
 * auto-launch commands; each command is tagged with pmId, pendingId and the seat location.
 * Presenter callbacks set gameState and call applyState to show or hide panels, while
 * updatePlayState sets playerStatus and swaps the start panel and the control panel. A 180-second
 * CountDownTimer restarts at start and after each successful bet, opens a reminder dialog from 30
 * seconds, and settles the session when it expires. EventBus messages about other players, odds
 * choices and results reload the room or show result dialogs.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameHOddsEvent;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.HWRemoteControlMenu;
import com.ql.prizeclaw.commen.widget.StartGameButton;
import com.ql.prizeclaw.commen.widget.top_snackbar.TopSnackBar;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.PlayerBean;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.bean.HalloweenGameController;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishHwDialog;
import com.ql.prizeclaw.playmodule.dialog.GameHwFinishDialog;
import com.ql.prizeclaw.playmodule.dialog.HwGameClickFinishTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.HwGameTipsFinishDialog;
import com.ql.prizeclaw.playmodule.dialog.HwSelectOddsDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingHwExplainDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.HalloweenGamePresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IHalloweenGameView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 万圣节游戏
 */

public class HalloweenGameActivity extends BaseHWVideoGameActivity implements
        IHalloweenGameView, IUserInfoView,
        View.OnLongClickListener, View.OnClickListener, View.OnTouchListener {

    //游戏状态
    private int gameState = 0;
    /**
     * Holds the per-session data most handlers read: seat location (-1 means no seat), chosen
     * odds, odds list, start bean, result bean, gold bean and the gold spent so far in this
     * session.
     */
    private HalloweenGameController gameController = new HalloweenGameController();
    /**
     * Set when onCreate recovers a seat from saved state, so that readIntentExtras keeps that seat
     * instead of the one in the launching intent.
     */
    private boolean restoredLocation;
    /**
     * Receives every gameplay command; createPresenter also registers it as the base
     * gamePresenter.
     */
    private HalloweenGamePresenter halloweenPresenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Replaced on each updateHalloweenPlayer call and null until the first one; its player list
     * drives seat lookup, avatars and role detection.
     */
    private GameRoomInfo roomInfo;

    //界面成员
    private HWRemoteControlMenu controlMenu;
    /**
     * The four arrow views are highlighted one at a time by menuListener to mirror the sector
     * being pressed on the direction wheel.
     */
    private View arrowUp;
    private View arrowLeft;
    private View arrowRight;
    private View arrowDown;
    /**
     * Its selected state is the local auto-launch flag: it decides whether pick is sent with 0
     * (turn off) or 1 (turn on), and it flips only in showHalloweenSettlement.
     */
    private TextView autoButton;
    private TextView autoLaunchText;
    /**
     * Selected while the launch button is held down, or while auto launch is on.
     */
    private View launchLayout;

    /**
     * initViews adds a single button; updatePlayState reads index 0 and showCostGold updates every
     * entry.
     */
    private List<StartGameButton> startButtons = new ArrayList<>();
    /**
     * Avatar slots are filled in list order with the players whose status is 1; unused slots are
     * hidden.
     */
    private ImageView player1Avatar;
    private ImageView player2Avatar;
    private ImageView player3Avatar;
    private ImageView player4Avatar;
    private TextView playerSumText;
    /**
     * Shows this user's seat number, or an empty-seat text while the location is -1.
     */
    private TextView playerLocationText;
    private TextView roomIdText;

    /**
     * The countdown area is visible only while this user is playing, and is hidden on idle or
     * result.
     */
    private View countdownLayout;
    /**
     * Holds the bouncing marker placed over this user's seat by showArrowAt.
     */
    private View positionLayout;
    /**
     * The tools and gold panels slide by translationX in resetHalloweenView and onHalloweenExit
     * rather than changing visibility.
     */
    private View toolsLayout;
    private View goldLayout;
    private ImageView hideToolsIcon;
    private TextView toolCostText;

    //弹窗
    private HwGameTipsFinishDialog tipsDialog;
    /**
     * The win or failure dialog built by showResultDialog, kept so resetGameState can dismiss it.
     */
    private BasePresenterDialogFragment resultDialog;

    /**
     * At most one timer runs; startTimer cancels the previous one before creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left in the session, rewritten on each tick and compared against the 30, 10
     * and 8 second thresholds.
     */
    private long remainingSeconds;
    /**
     * The pending 2-second delayed room reload scheduled after another player finishes;
     * resetGameState disposes it.
     */
    private Disposable timerDisposable;

    /**
     * 3 * 60 = 180 seconds, so GAME_DURATION_MILLIS is 180000; the on-screen timer is also capped
     * at 180.
     */
    private static final long GAME_DURATION_SECONDS = 3 * 60L;
    private static final long GAME_DURATION_MILLIS = GAME_DURATION_SECONDS * 1000L;

    /**
     * Repeating bounce on the seat marker; it runs until it is cancelled, so every replacement
     * must cancel the old set first.
     */
    private AnimatorSet arrowAnimatorSet;

    /**
     * Maps a gameState code to panel changes: 1 session started, 2 bet accepted, 3/4/5 equipment
     * or launch replies, 8 result, 0 idle. Code 6, and any other code, matches no case, so the
     * call leaves the views unchanged.
     */
    private void applyState(int state) {
        switch (state) {
            case 1:
                // Marks the first bet after a start, so that bet keeps the seat marker visible.
                gameController.setJustStarted(true);
                countdownLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.VISIBLE);
                autoButton.setText(UIUtil.getString(getContext(), R.string.play_btn_operate_auto));
                autoButton.setSelected(false);
                autoLaunchText.setTextColor(UIUtil.getColor(getContext(), R.color.hw_white_auto));
                autoLaunchText.setText(UIUtil.getString(getContext(), R.string.play_lunch_operate_auto));
                toolCostText.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Example: start sets justStarted to true; the first refreshHalloweenGame (state
                // 2) sees true and keeps the marker, then clears the flag; the second bet sees
                // false and hides the marker.
                if (!gameController.isJustStarted()){
                    positionLayout.setVisibility(View.INVISIBLE);
                    cancelArrowAnimation();
                }
                gameController.setJustStarted(false);
                break;
            case 3:
            case 4:
            case 5:
                // Equipment, reinforce and launch replies all hide the seat marker and stop its
                // bounce.
                positionLayout.setVisibility(View.INVISIBLE);
                cancelArrowAnimation();
                break;
            // On a result, auto-launch UI returns to off, the launch button is released, and
            // countdown and cost labels disappear, because the start bean is cleared right after.
            case 8:
                positionLayout.setVisibility(View.INVISIBLE);
                cancelArrowAnimation();
                autoButton.setSelected(false);
                autoButton.setText(UIUtil.getString(getContext(), R.string.play_btn_operate_auto));
                autoLaunchText.setTextColor(UIUtil.getColor(getContext(), R.color.hw_white_auto));
                autoLaunchText.setText(UIUtil.getString(getContext(), R.string.play_lunch_operate_auto));
                launchLayout.setSelected(false);
                countdownLayout.setVisibility(View.GONE);
                toolCostText.setVisibility(View.GONE);
                break;
            // Idle only hides the countdown; the other panels are handled by updatePlayState.
            case 0:
                countdownLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels only a set that is still running; a null set is left alone. Because the bounce
     * repeats forever, a started set stays running until it is cancelled here.
     */
    public void cancelArrowAnimation() {
        if (arrowAnimatorSet != null && arrowAnimatorSet.isRunning()) {
            arrowAnimatorSet.cancel();
            arrowAnimatorSet = null;
        }
    }

    /**
     * Tears down everything tied to a session: state back to 0, countdown cancelled, delayed
     * reload disposed, dialogs closed. userInfoPresenter is also destroyed and nulled, so
     * refreshBalance and result handling stop reloading the balance afterwards.
     */
    @Override
    protected void resetGameState() {
        gameState = 0;
        cancelCountDown();
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Nulling the field lets showTipsAt create a new dialog the next time the countdown reaches
     * 30.
     */
    public void dismissTipsDialog() {
        if (tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Clears the big last-seconds text and restarts the timer from the full duration; the first
     * onTick overwrites remainingSeconds with whole seconds.
     */
    private void startCountDown(long totalMillis) {
        remainingSeconds = totalMillis;
        cutdownTipsView.setText("");
        startTimer(remainingSeconds);
    }

    /**
     * Settles the current pendingId at this seat with the last argument true, the same call
     * onMaintainDialogConfirmed makes; the finish button and the expired timer pass false.
     */
    @Override
    public void onRetryGame() {
        if (halloweenPresenter != null) {
            halloweenPresenter.settle(pmId, pendingId, gameController.getLocation(), true);
        }
    }

    /**
     * Reloads the balance through the user info presenter; the reply arrives in showUserInfo.
     */
    @Override
    public void refreshBalance() {
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    /**
     * Routes clicks by view id. Every in-game control first checks for a start bean, so commands
     * are sent only while a session has a pendingId; otherwise a toast asks the user to start a
     * game.
     */
    @Override
    public void onClickEvent(View v) {
        // The refresh button has no action here.
        if (v.getId() == R.id.btn_refresh_data) {

        } else if (v.getId() == R.id.start_game_button) {
            // The odds picker opens only when playerStatus is 0, meaning nobody is playing at this
            // seat. The choice returns through onOddsEvent. The cast requires the stored odds list
            // to be an ArrayList; any other List type throws ClassCastException.
            if (playerStatus == 0) {
                HwSelectOddsDialog dialog = HwSelectOddsDialog.newInstance((ArrayList<GameHwOdds>) gameController.getOddsList());
                dialog.show2(getSupportFragmentManager());
            }
        } else if (v.getId() == R.id.layout_control_add_core) {
            if (gameController.getStartBean() != null) {
                // A successful bet comes back as refreshHalloweenGame, which adds the odds to the
                // spent gold and restarts the 180-second timer.
                halloweenPresenter.bet(pmId, pendingId, gameController.getLocation());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (v.getId() == R.id.layout_control_switch) {
            if (gameController.getStartBean() != null) {
                halloweenPresenter.switchMode(pmId, pendingId, gameController.getLocation());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (v.getId() == R.id.layout_control_reinfore) {
            if (gameController.getStartBean() != null) {
                halloweenPresenter.reinforce(pmId, pendingId, gameController.getLocation());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (v.getId() == R.id.btn_operate_auto) {//自动发射
            if (gameController.getStartBean() != null) {
                if (autoButton.isSelected()) {
                    halloweenPresenter.pick(pmId, pendingId, 0, gameController.getLocation());
                } else {
                    halloweenPresenter.pick(pmId, pendingId, 1, gameController.getLocation());
                }
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (v.getId() == R.id.layout_control_luanch) {
            // A tap while auto is on first asks to turn auto off, then sends a single collect.
            if (gameController.getStartBean() != null) {
                if (autoButton.isSelected()) {
                    halloweenPresenter.pick(pmId, pendingId, 0, gameController.getLocation());
                }
                halloweenPresenter.collect(pmId, pendingId, gameController.getLocation());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }

        } else if (v.getId() == R.id.layout_finish) {
            // Ending early needs confirmation: confirm settles with false and closes the dialog;
            // cancel leaves the session running.
            if (gameController.getStartBean() != null && halloweenPresenter != null) {
                BasePresenterDialogFragment dialog = HwGameClickFinishTipsDialog.newInstance();
                dialog.setConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(View view, BasePresenterDialogFragment dialog1) {
                        halloweenPresenter.settle(pmId, pendingId,
                                gameController.getLocation(), false);
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(BasePresenterDialogFragment dialog1) {

                    }
                });
                dialog.show2(getSupportFragmentManager());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getContext(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (v.getId() == R.id.layout_paly_way) {
            // Opens the how-to-play dialog for this room's classify and busid values.
            PlayingHwExplainDialog.newInstance(roomInfo.getClassify(),
                    roomInfo.getBusid()).show2(getSupportFragmentManager());
        } else if (v.getId() == R.id.layout_hide_tools) {
            // Passes the current showTools flag so the presenter can toggle the side panels.
            if (halloweenPresenter != null) {
                halloweenPresenter.setPanelVisible(showTools);
            }
        } else if (v.getId() == R.id.root_view) {
            // A tap on the background passes the current simpleLayout flag to the presenter.
            if (halloweenPresenter != null) {
                halloweenPresenter.setSimpleLayout(simpleLayout);
            }
        }
    }

    /**
     * Restores the saved seat before super.onCreate and sets restoredLocation, so readIntentExtras
     * keeps the saved seat. The saved value is -1 when the key is absent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int location = savedInstanceState.getInt("mLocation", -1);
            gameController.setLocation(location);
            restoredLocation = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * A long press on the launch button toggles auto launch with the same 0/1 choice as the auto
     * button. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.layout_control_luanch) {
            if (autoButton.isSelected()) {
                halloweenPresenter.pick(pmId, pendingId, 0, gameController.getLocation());
            } else {
                halloweenPresenter.pick(pmId, pendingId, 1, gameController.getLocation());
            }
        }
        return true;
    }

    /**
     * Saves the seat under the same key that onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("mLocation", gameController.getLocation());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * When the screen leaves the foreground during a session with auto launch on, asks the
     * presenter to turn auto off.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (gameController.getStartBean() != null && halloweenPresenter != null && autoButton.isSelected()) {
            halloweenPresenter.pick(pmId, pendingId, 0, gameController.getLocation());
        }
    }

    /**
     * Hold-to-launch: DOWN sends one collect, starts the presenter's repeat timer and highlights
     * the button; UP or CANCEL stops the timer and releases the highlight. With auto on, any touch
     * stops the timer and shows a toast asking to turn auto off. Every event on the launch layout
     * is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.layout_control_luanch) {
            if (!autoButton.isSelected()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        halloweenPresenter.stopTimer();
                        launchLayout.setSelected(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        halloweenPresenter.collect(pmId, pendingId,
                                gameController.getLocation());
                        halloweenPresenter.startTimer();
                        launchLayout.setSelected(true);
                        break;
                }
            } else {
                halloweenPresenter.stopTimer();
                ToastUtils.showShort(getContext(), UIUtil.getString(getContext(), R.string.play_game_operate_close_auto));
            }
            return true;
        }
        return false;
    }

    /**
     * Turns direction-wheel sectors into action strings sent through queueAction. Arrows are
     * highlighted even without a session, but commands go out only while a start bean exists.
     */
    HWRemoteControlMenu.MenuListener menuListener = new HWRemoteControlMenu.MenuListener() {

        // Lifting off the wheel sends "stop" for an active session and clears all highlights.
        @Override
        public void onCancel() {
            if (gameController.getStartBean() != null) {
                halloweenPresenter.queueAction(pmId, pendingId,
                        "stop", gameController.getLocation());
            }
            arrowUp.setSelected(false);
            arrowDown.setSelected(false);
            arrowLeft.setSelected(false);
            arrowRight.setSelected(false);
        }

        // Any direction outside the four known constants counts as "stop" and clears every
        // highlight. Returns early without a presenter, so no arrow state changes in that case.
        @Override
        public void onSectorTouched(int direction) {
            if (halloweenPresenter == null) {
                return;
            }
            String action;
            if (direction == HWRemoteControlMenu.UP) {
                arrowUp.setSelected(true);
                arrowDown.setSelected(false);
                arrowLeft.setSelected(false);
                arrowRight.setSelected(false);
                action = "forward";
            } else if (direction == HWRemoteControlMenu.DOWN) {
                arrowUp.setSelected(false);
                arrowDown.setSelected(true);
                arrowLeft.setSelected(false);
                arrowRight.setSelected(false);
                action = "back";
            } else if (direction == HWRemoteControlMenu.LEFT) {
                arrowUp.setSelected(false);
                arrowDown.setSelected(false);
                arrowLeft.setSelected(true);
                arrowRight.setSelected(false);
                action = "left";
            } else if (direction == HWRemoteControlMenu.RIGHT) {
                arrowUp.setSelected(false);
                arrowDown.setSelected(false);
                arrowLeft.setSelected(false);
                arrowRight.setSelected(true);
                action = "right";
            } else {
                arrowUp.setSelected(false);
                arrowDown.setSelected(false);
                arrowLeft.setSelected(false);
                arrowRight.setSelected(false);
                action = "stop";
            }

            if (gameController.getStartBean() != null) {
                halloweenPresenter.queueAction(pmId, pendingId,
                        action, gameController.getLocation());
            }
        }
    };

    /**
     * Caches every view used later. It must run before initListeners, which attaches the wheel
     * listener to controlMenu.
     */
    private void initViews() {
        View controlLayout = findViewById(R.id.layout_direction);
        controlMenu = (HWRemoteControlMenu) findViewById(R.id.layout_control_direction);
        arrowUp = findViewById(R.id.iv_arrow_up);
        arrowLeft = findViewById(R.id.iv_arrow_left);
        arrowRight = findViewById(R.id.iv_arrow_right);
        arrowDown =  findViewById(R.id.iv_arrow_down);
        int navigationHeight = ImmersionBar.getNavigationBarHeight(getContext());
        int statusHeight = ImmersionBar.getStatusBarHeight(getContext());
        boolean hasnothc = ImmersionBar.hasNotchScreen(getContext());
        // On screens whose status bar is taller than the navigation bar, or that have a notch, the
        // direction pad is moved in by dp_32 so it clears the cutout side.
        if (statusHeight > navigationHeight || hasnothc) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
            params.leftMargin = UIUtil.getDimension(getContext(),R.dimen.dp_32);
            controlLayout.setLayoutParams(params);
        }

        autoButton = (TextView) findViewById(R.id.btn_operate_auto);
        autoLaunchText = (TextView) findViewById(R.id.tv_control_luanch_text);
        launchLayout = findViewById(R.id.layout_control_luanch);

        // Only this one start button is collected, so startButtons always has size 1 here.
        StartGameButton startGameButton = (StartGameButton) findViewById(R.id.start_game_button);
        startButtons.add(startGameButton);
        player1Avatar = (ImageView) findViewById(R.id.iv_player_1);
        player2Avatar = (ImageView) findViewById(R.id.iv_player_2);
        player3Avatar = (ImageView) findViewById(R.id.iv_player_3);
        player4Avatar = (ImageView) findViewById(R.id.iv_player_4);
        playerSumText = (TextView) findViewById(R.id.tv_player_sum);
        playerLocationText = (TextView) findViewById(R.id.tv_player_location);
        roomIdText = (TextView) findViewById(R.id.tv_room_id);

        countdownLayout = findViewById(R.id.layout_time_cutdown);
        positionLayout = findViewById(R.id.layout_position);

        toolsLayout = findViewById(R.id.layout_tools);
        goldLayout = findViewById(R.id.layout_gold);
        hideToolsIcon = (ImageView) findViewById(R.id.iv_hide_tools);
        toolCostText = (TextView) findViewById(R.id.tv_tool_cost);
    }

    /**
     * Cancels and drops the timer, so onTick and onFinish no longer fire for it.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The launch layout gets click, long-click and touch listeners. controlMenu must already be
     * set by initViews, or setListener throws.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_control_add_core).setOnClickListener(this);
        findViewById(R.id.layout_control_switch).setOnClickListener(this);
        findViewById(R.id.layout_control_reinfore).setOnClickListener(this);
        findViewById(R.id.layout_control_luanch).setOnClickListener(this);

        findViewById(R.id.btn_operate_auto).setOnClickListener(this);
        findViewById(R.id.start_game_button).setOnClickListener(this);

        findViewById(R.id.layout_finish).setOnClickListener(this);
        findViewById(R.id.layout_hide_tools).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);

        findViewById(R.id.layout_control_luanch).setOnLongClickListener(this);
        controlMenu.setListener(menuListener);
        findViewById(R.id.layout_control_luanch).setOnTouchListener(this);
    }

    /**
     * Resets the destroyed flag before caching views; timer ticks and event handlers check that
     * flag before touching the UI.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        destroyed = false;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_game_halloween_play;
    }

    /**
     * Builds both presenters and registers the game presenter with the base class; the returned
     * presenter is the game one.
     */
    @Override
    public IBasePresenter createPresenter() {
        super.createPresenter();
        halloweenPresenter = new HalloweenGamePresenter(this, gameType);
        userInfoPresenter = new UserInfoPresenter(this);
        gamePresenter = halloweenPresenter;
        return halloweenPresenter;
    }

    /**
     * pmId falls back to -1 without the extra. The intent seat (also -1 by default) is applied
     * only when onCreate did not restore one.
     */
    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        pmId = getIntent().getIntExtra("extra_push_game_pmid", -1);
        int location = getIntent().getIntExtra("extra_game_hw_location", -1);
        if (!restoredLocation) {
            gameController.setLocation(location);
        }
    }

    /**
     * Slides the gold and tools panels back to offset 0, marks the tools as shown and switches the
     * icon to the hide image.
     */
    @Override
    public void onHalloweenExit() {
        showTools = true;
        goldLayout.animate().translationX(0.0f);
        toolsLayout.animate().translationX(0.0f);
        hideToolsIcon.setImageResource(R.drawable.play_ic_game_hw_hide);
    }

    /**
     * Leaves the simple layout and restores the panels. The player picture is shown only when
     * someone is playing (status 1 or 2).
     */
    @Override
    public void hideVideoLoading() {
        simpleLayout = false;
        onHalloweenExit();
        goldLayout.animate().translationX(0.0f);
        if (playerStatus == 2 || playerStatus == 1) {
            playerPictureView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the panels by moving gold by dp_108 and tools by dp_n_269, marks the tools hidden and
     * switches the icon to the show image.
     */
    @Override
    public void resetHalloweenView() {
        showTools = false;
        goldLayout.animate().translationX(UIUtil.getDimension(getContext(),R.dimen.dp_108));
        toolsLayout.animate().translationX(UIUtil.getDimension(getContext(),R.dimen.dp_n_269));
        hideToolsIcon.setImageResource(R.drawable.play_ic_game_hw_show);
    }

    /**
     * Enters the simple layout and hides the panels; the player picture becomes invisible, not
     * gone, while someone is playing, so the layout keeps its space.
     */
    @Override
    public void showVideoLoading() {
        simpleLayout = true;
        resetHalloweenView();
        goldLayout.animate().translationX(UIUtil.getDimension(getContext(),R.dimen.dp_108));
        if (playerStatus == 2 || playerStatus == 1) {
            playerPictureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the same per-launch cost text, built from the odds value, to every start button and
     * to the in-game cost label.
     */
    @Override
    public void showCostGold(int gold) {
        for (StartGameButton button : startButtons) {
            button.setCostText(UIUtil.formatString(getContext(),R.string.play_game_cost_gold_unit_once, gold));
        }
        toolCostText.setText(UIUtil.formatString(getContext(),R.string.play_game_cost_gold_unit_once, gold));
    }

    /**
     * Ignores calls without a presenter or user. The first call creates the gold bean. The balance
     * shown is now_gold minus the gold spent this session: with 500 gold and two bets at odds 20,
     * costGold is 40 and 460 is shown. dataInitialized is set after the first call.
     */
    @Override
    public void showUserInfo(UserInfo_ user) {
        if (halloweenPresenter == null || user == null) {
            return;
        }
        if (!dataInitialized) {
            gameController.setGoldBean(new GameHalloweenGameBean());
        }
        gameController.getGoldBean().setNow_gold(user.getNow_gold());

        halloweenPresenter.setUserInfo(user);
        showVideoCount(user.getNow_gold() - gameController.getCostGold(), user.getNow_score());
        userIdView.setText(UIUtil.formatString(getContext(),R.string.play_game_user_id, user.getScode()));
        dataInitialized = true;
    }

    /**
     * Chat messages are ignored on this screen.
     */
    @Override
    public void showChatMessages(List<ChatBean> messages) {
    }

    /**
     * Confirming the maintenance dialog settles the session with true before closing the dialog.
     */
    @Override
    protected void onMaintainDialogConfirmed(BasePresenterDialogFragment dialog) {
        if (halloweenPresenter != null) {
            halloweenPresenter.settle(pmId, pendingId, gameController.getLocation(), true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The quit dialog's confirm only closes the dialog here.
     */
    @Override
    protected void onQuitDialogConfirmed(BasePresenterDialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the location of the first player entry with status 0, in list order. Example:
     * statuses [1, 0, 0] at seats 1–3 gives seat 2. An empty list, or no free entry, gives -1.
     */
    private int findFreeLocation(List<PlayerBean> players) {
        if (!ListUtils.isEmpty(players)) {
            for (int i = 0; i < players.size(); i++) {
                PlayerBean player = players.get(i);
                if (player.getStatus() == 0) {
                    return player.getLocation();
                }
            }
        }
        return -1;
    }

    /**
     * Takes the first free seat if none is set yet, then starts a game at that seat with the
     * chosen odds. When no seat is free (still -1), a toast is shown instead.
     */
    @Override
    public void showHalloweenPlayer(PlayerInfo gameRoomInfo) {
        if (gameController.getLocation() == -1) {
            gameController.setLocation(findFreeLocation(roomInfo.getPlayer()));
        }

        if (gameController.getLocation() != -1 && halloweenPresenter != null) {
            halloweenPresenter.startGame(pmId, gameController.getLocation(), gameController.getOdds());
        } else {
            ToastUtils.showShortForced(getContext(), UIUtil.getString(getContext(), R.string.play_c_camera_not_load));
        }
    }

    /**
     * Handles a successful start. It stores the start bean, resets spent gold to 0, and uses the
     * bean's optid as pendingId for every later command. It marks this user's seat in the cached
     * player list as taken, so the UI shows it before the next room reload. When the bean is null,
     * only gameState and balanceChanged change.
     */
    @Override
    public void showHalloweenStart(GameHwStartBean startBean) {
        balanceChanged = true;
        gameState = 1;
        gameController.setStartBean(startBean);
        gameController.setCostGold(0);
        if (gameController.getStartBean() != null) {
            pendingId = gameController.getStartBean().getOptid();
            List<PlayerBean> players = roomInfo.getPlayer();
            if (!ListUtils.isEmpty(players)) {
                for (int i = 0; i < players.size(); i++) {
                    PlayerBean player = players.get(i);
                    if (player.getLocation() == gameController.getLocation()) {
                        player.setStatus(1);
                        player.setAvatar(halloweenPresenter.getUserInfo().getAvatar());
                        player.setUid(halloweenPresenter.getUserInfo().getUid());
                    }
                }
            }
            // Switches to the control panel first, then applies the started state, which shows the
            // seat marker and resets the auto-launch text.
            updatePlayState(2);
            applyState(1);
            if (halloweenPresenter != null) {
                halloweenPresenter.enterRoom(pmId);
            }
            startCountDown(GAME_DURATION_MILLIS);
            // Records the room and seat in preferences; commit writes synchronously before
            // returning.
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
            editor.putInt("halloween_last_room_id", busId);
            editor.putInt("halloween_last_room_location", gameController.getLocation());
            editor.commit();
        }
        logMessage("开始成功  ");
    }

    /**
     * A launch reply sets state 5, which hides the seat marker.
     */
    @Override
    public void showHalloweenGame(GameHalloweenGameBean game) {
        gameState = 5;
        applyState(gameState);
        logMessage("发射成功  ");
    }

    /**
     * This reply sets state 3, which hides the seat marker like states 4 and 5.
     */
    @Override
    public void finishHalloweenGame(GameHalloweenGameBean game) {
        gameState = 3;
        applyState(gameState);
        logMessage("更换装备成功  ");
    }

    /**
     * Each accepted bet adds the odds to the spent gold and shows the reduced balance: odds 10
     * with 200 gold shows 190. It also restarts the full 180-second timer and closes the 30-second
     * reminder, so betting extends the session.
     */
    @Override
    public void refreshHalloweenGame(GameHalloweenGameBean game) {
        gameState = 2;
        gameController.setCostGold(gameController.getCostGold() + gameController.getOdds());
        if (gameController.getGoldBean() != null &&
                roomInfo != null) {
            showVideoCount(gameController.getGoldBean().getNow_gold() - gameController.getCostGold(), halloweenPresenter.getUserInfo().getNow_score());
        }
        applyState(gameState);
        startCountDown(GAME_DURATION_MILLIS);
        dismissTipsDialog();
        logMessage("上分成功  ");
    }

    /**
     * The reinforce reply sets state 4, which hides the seat marker.
     */
    @Override
    public void updateHalloweenGame(GameHalloweenGameBean game) {
        gameState = 4;
        applyState(gameState);
        logMessage("强化装备成功  ");
    }

    /**
     * Ends the session: applies the result state, switches to the idle panel, stops both timers,
     * and clears spent gold and the start bean, so controls ask the user to start again. With
     * userRefresh true the activity closes without reloading the room. Otherwise the finish dialog
     * is shown, the room is reloaded, and state returns to 0.
     */
    @Override
    public void showHalloweenGameResult(GameHalloweenGameBean game, boolean userRefresh) {
        gameState = 8;
        gameController.setResultBean(game);
        gameController.setCostGold(0);
        applyState(gameState);
        updatePlayState(0);
        cancelCountDown();

        if (halloweenPresenter != null) {
            halloweenPresenter.stopTimer();
            if (!userRefresh) {
                halloweenPresenter.enterRoom(pmId);
            }
        }
        gameController.setStartBean((GameHwStartBean) null);
        cutdownTipsView.setText("");
        if (userRefresh) {
            finish();
        } else {
            showFinishDialog(game);
            logMessage("结束游戏成功  " + (game == null));
            gameState = 0;
            logMessage("游戏状态恢复最初值");
            applyState(gameState);
        }
    }

    /**
     * State 6 matches no case in applyState, so only gameState changes.
     */
    @Override
    public void showHalloweenReward(GameHalloweenGameBean game) {
        gameState = 6;
        applyState(gameState);
        logMessage("移动成功  ");
    }

    /**
     * The auto-launch toggle was accepted, so the button and launch layout flip together and their
     * texts switch to cancel or start. State 5 then hides the seat marker.
     */
    @Override
    public void showHalloweenSettlement(GameHalloweenGameBean game) {
        gameState = 5;
        autoButton.setSelected(!autoButton.isSelected());
        launchLayout.setSelected(!launchLayout.isSelected());
        if (autoButton.isSelected()) {
            autoButton.setText(UIUtil.getString(getContext(), R.string.push_game_control_auto_cancel));
            autoLaunchText.setTextColor(UIUtil.getColor(getContext(), R.color.white));
            autoLaunchText.setText(UIUtil.getString(getContext(), R.string.play_lunch_operate_auto_cancel));
        } else {
            autoButton.setText(UIUtil.getString(getContext(), R.string.play_btn_operate_auto));
            autoLaunchText.setTextColor(UIUtil.getColor(getContext(), R.color.hw_white_auto));
            autoLaunchText.setText(UIUtil.getString(getContext(), R.string.play_lunch_operate_auto));
        }
        applyState(gameState);
        logMessage("自动发射请求成功  ");
    }

    /**
     * Stores the odds list that the start button later passes to the picker.
     */
    @Override
    public void showHalloweenOdds(List<GameHwOdds> oddses) {
        gameController.setOddsList(oddses);
    }

    /**
     * Replaces the room snapshot and busId, then passes the computed role (0, 1 or 2) straight to
     * updatePlayState. reloadNeeded makes the stream and settings load happen once. The explainer
     * dialog opens on every room update whose stored hw_g_e value is 0, including when the key was
     * never written.
     */
    @Override
    public void updateHalloweenPlayer(PlayerInfo gameRoomInfo) {
        roomInfo = gameRoomInfo.getGameRoomInfo();
        if (roomInfo != null) {
            busId = roomInfo.getBusid();
            if (!ListUtils.isEmpty(roomInfo.getPlayer())) {
                int role = computeUserRole(roomInfo.getPlayer());
                switch (role) {
                    case 0:
                        updatePlayState(0);
                        break;
                    case 1:
                        updatePlayState(1);
                        break;
                    case 2:
                        updatePlayState(2);
                        break;
                }
            }
            if (reloadNeeded) {
                reloadNeeded = false;
                showVideoError(roomInfo.getQpull_url());
                if (halloweenPresenter != null) {
                    halloweenPresenter.loadSettings();
                }
            }
            statusView.setText(UIUtil.formatString(getContext(),R.string.play_hw_room_number, roomInfo.getBusid()));
            roomIdText.setText(String.valueOf(roomInfo.getBusid()));

            playerLocationText.setText(UIUtil.formatString(getContext(),gameController.getLocation() == -1 ? R.string
                    .play_player_count_empty_p : R.string.play_player_count_p, gameController.getLocation()));

            final String key = "config_game_file";
            SharedPreferences shared = PreferencesUtils.getPreferences(key);
            int sec = shared.getInt("hw_g_e", 0);
            if (sec == 0) {
                PlayingHwExplainDialog.newInstance(roomInfo.getClassify(),
                        roomInfo.getBusid()).show2(getSupportFragmentManager());
            }
            logMessage("房间信息初始化");
        }
    }

    /**
     * Returns 0 when there is no seat or no players. For each entry at this user's seat: status 1
     * with this user's uid and an active start bean gives 2; status 1 otherwise gives 1; any other
     * status gives 0. The last matching entry wins. Example: seat 3 held with status 1 by another
     * uid gives 1.
     */
    private int computeUserRole(List<PlayerBean> player) {
        if (gameController.getLocation() == -1) {
            return 0;
        }

        if (ListUtils.isEmpty(player)) {
            return 0;
        }

        int userRole = 0;
        for (int i = 0; i < player.size(); i++) {
            PlayerBean item = player.get(i);
            if (item.getLocation() == gameController.getLocation()) {
                if (item.getStatus() == 1) {
                    if (item.getUid() == halloweenPresenter.getUserInfo().getUid() &&
                            gameController.getStartBean() != null) {
                        userRole = 2;//自己在玩
                    } else {
                        userRole = 1;//有人在玩
                    }
                } else {
                    userRole = 0;
                }
            }
        }

        return userRole;
    }

    /**
     * Ticks once a second. Seconds come from integer division, so 179999 ms left reads as 179.
     */
    private void startTimer(long totalMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            // The first tick after a restart usually reports just under 180000 ms, which gives 179
            // and restores the countdown text scale. At 8 seconds or less the large number is
            // shown with a shrink-fade. From 30 down the reminder dialog is updated. Ticks are
            // skipped once destroyed is set.
            @Override
            public void onTick(long millisUntilFinished) {
                if (destroyed) {
                    return;
                }
                remainingSeconds = (int) (millisUntilFinished / 1000);
                gameTimeView.setText(UIUtil.formatString(getContext(),R.string.play_game_second_unit,
                        Math.min(remainingSeconds, GAME_DURATION_SECONDS)));

                if (remainingSeconds <= 10) {
                    if (remainingSeconds <= 8) {
                        cutdownTipsView.setText(UIUtil.formatString(getContext(),R.string.play_game_second_unit2,
                                remainingSeconds));
                        animateShrinkFade(cutdownTipsView);
                    }
                } else if (remainingSeconds == GAME_DURATION_SECONDS - 1) {
                    animateRestoreScale(cutdownTipsView);
                }
                if (remainingSeconds <= 30) {
                    showTipsAt(remainingSeconds);
                }
            }

            // On expiry the timer shows 0, settles the session with false, switches to the idle
            // panel and closes the reminder. A destroyed screen skips all of this.
            @Override
            public void onFinish() {
                if (!destroyed) {
                    gameTimeView.setText(UIUtil.formatString(getContext(),R.string.play_game_second_unit, 0));
                    cutdownTipsView.setText("");
                    if (halloweenPresenter != null) {
                        halloweenPresenter.settle(pmId, pendingId,
                                gameController.getLocation(), false);
                    }
                    updatePlayState(0);
                    dismissTipsDialog();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Ignores the game bean and opens the finish dialog with argument 4, keeping it in the base
     * pendingDialog field.
     */
    protected void showFinishDialog(GameHalloweenGameBean game) {
        pendingDialog = GameHwFinishDialog
                .newInstance(4);
        pendingDialog.show2(getSupportFragmentManager());
    }

    /**
     * Drops the choice before user data has loaded or on a fast repeat click. Otherwise it stores
     * the odds and shows their cost. When isPlaying is set, it leaves the IM group and either
     * refreshes the room (no seat yet) or starts a game at the known seat; when isPlaying is
     * clear, a toast is shown instead.
     */
    protected void onOddsSelected(GameHwOdds hwOdds) {
        if (!isDataInitialized()) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        gameController.setOdds(hwOdds.getOdds());
        showCostGold(gameController.getOdds());
        if (isPlaying) {
            leaveImGroup();
            if (gameController.getLocation() == -1) {
                halloweenPresenter.refreshRoom(pmId);
            } else {
                halloweenPresenter.startGame(pmId, gameController.getLocation(), gameController.getOdds());
            }
        } else {
            ToastUtils.showShortForced(getContext(),UIUtil.getString(getContext(),R.string.play_game_location_not_empty));
        }
    }

    /**
     * The game type passed to the base class; showFinishDialog uses the same value 4.
     */
    @Override
    protected int getGameType() {
        return 4;
    }

    /**
     * Discards its argument, so the step labels passed in have no effect.
     */
    private void logMessage(String s) {
    }

    /**
     * Runs on the main thread. Only the "game_select_odds" code with a non-null item reaches
     * onOddsSelected, and nothing happens once the screen is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOddsEvent(GameHOddsEvent event) {
        if (destroyed) {
            return;
        }
        if (event.getCode().equals("game_select_odds")) {
            GameHwOdds item = event.getItem();
            if (item != null) {
                onOddsSelected(item);
            }
        }
    }

    /**
     * Every branch sits in one try block, so a malformed message is logged instead of crashing the
     * screen. Another player's start in this room reloads it. A finish by someone else, or any
     * finish while this user is watching (status 1), reloads the room after 2 seconds; a newer
     * delay replaces the stored disposable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage2(GameMessageEvent event) {
        try {
            if (destroyed) {
                return;
            }
            switch (event.getCode()) {
                case "game_other_start_game":
                    RoomContent talk = event.getMessage();
                    if (halloweenPresenter != null && talk != null) {
                        if (talk.getBusid() == busId) {
                            if (talk.getUid() != halloweenPresenter.getUserInfo().getUid()) {
                                halloweenPresenter.enterRoom(pmId);
                            }
                        }
                    }
                    break;
                case "game_other_finish_game": {
                    RoomContent item = event.getMessage();
                    if (playerStatus == 1
                            || (item != null && item.getUid() != halloweenPresenter.getUserInfo().getUid())) {
                        timerDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (!destroyed && halloweenPresenter != null) {
                                            halloweenPresenter.enterRoom(pmId);
                                        }
                                    }
                                });
                    }
                }
                break;
                // For this user's own result: in this room while the app is in the background, a
                // top snackbar is shown. In the foreground, a result whose optid matches pendingId
                // opens the result dialog. A result from another session refreshes the balance and
                // shows the snackbar. A result from another room shows the snackbar only. The room
                // is then reloaded in every case.
                case "global_action_hw_result_notinfication":
                    if (event.getMessage() != null &&
                            event.getMessage().getUid() == halloweenPresenter.getUserInfo().getUid()) {
                        if (event.getMessage().getBusid() == busId) {
                            if(AppControlManager.isInBackground()){
                                TopSnackBar topSnackBar = TopSnackBar.make(getWindow()
                                                .getDecorView(),
                                        UIUtil.getString(getContext(),R.string.play_game_halloween_result_tips1), 0);
                                topSnackBar.setAction(".", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                                topSnackBar.show();
                            }else if (pendingId == event.getMessage().getOptid()) {
                                // Parse fallbacks: if gain_gold is not a number, gold stays 0 and
                                // score keeps the current value, so the failure dialog opens. If
                                // only now_score fails, the parsed gold is kept.
                                int gold = 0;
                                int score = halloweenPresenter.getUserInfo().getNow_score();
                                try {
                                    gold = Integer.parseInt(event.getMessage().getGain_gold());
                                    score = Integer.parseInt(event.getMessage().getNow_score());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    TLog.log("Exception:: " + ex.getMessage());
                                }
                                onGameResult(score, gold, event.getMessage().getLocation());
                            } else {
                                if (userInfoPresenter != null) {
                                    userInfoPresenter.requestUserInfo();
                                }
                                TopSnackBar topSnackBar = TopSnackBar.make(getWindow()
                                                .getDecorView(),
                                        UIUtil.getString(getContext(),R.string.play_game_halloween_result_tips1), 0);
                                topSnackBar.setAction(".", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                                topSnackBar.show();
                            }
                        } else {
                            TopSnackBar topSnackBar = TopSnackBar.make(getWindow().getDecorView(),
                                    UIUtil.getString(getContext(),R.string.play_game_halloween_result_tips1), 0);
                            topSnackBar.setAction(".", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                            topSnackBar.show();
                        }
                    }
                    if (halloweenPresenter != null) {
                        halloweenPresenter.enterRoom(pmId);
                    }
                    break;
                // A quit message asks the base class to leave the room.
                case "room_message_quit":
                    requestQuit();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLog.log("" + ex.getMessage());
        }
    }

    //展示弹窗
    protected void showResultDialog(int score, int gold) {
        // A positive gold gain opens the win dialog with score and gold; 0 or a negative value
        // opens the failure dialog for this game type.
        if (gold > 0) {
            resultDialog = GameFinishHwDialog.newInstance(score, gold, gameType);
        } else {
            resultDialog = GameFinishFailureDialog.newInstanceByType(gameType);
        }
        resultDialog.show2(getSupportFragmentManager());
    }

    /**
     * Shows the result dialog and then reloads the balance, if the user info presenter still
     * exists.
     */
    public void onGameResult(int rawScore, int gainGold, int location) {
        showResultDialog(rawScore, gainGold);
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    /**
     * Called from onTick for every second at or below 30. The dialog is created only when exactly
     * 30 is reached and none exists; later ticks update its remaining time. Example: created at
     * 30, shows 29 next tick; if dismissed at 25, it is not reopened until the next countdown
     * reaches 30.
     */
    public void showTipsAt(long time) {
        if (time == 30) {
            if (tipsDialog == null) {
                tipsDialog = HwGameTipsFinishDialog.newInstance();
                tipsDialog.show2(getSupportFragmentManager());
                tipsDialog.setConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(View view, BasePresenterDialogFragment dialog) {
                        // The acknowledge button triggers the bet control, whose success restarts
                        // the timer. Any confirm closes the dialog.
                        if (view.getId() == R.id.btn_ack) {
                            findViewById(R.id.layout_control_add_core).performClick();
                        }
                        dismissTipsDialog();
                    }

                    @Override
                    public void onCancel(BasePresenterDialogFragment dialog) {

                    }
                });
            }
        }
        if (tipsDialog != null) {
            tipsDialog.setRemainTime(time);
        }
    }

    /**
     * Stores playerStatus and switches panels. 1: someone else is playing, so the start panel says
     * the room is occupied and the occupant at this seat is shown. 0: idle, start panel. 2: this
     * user is playing, control panel with countdown. -1: maintenance, which leaves the panels as
     * they were. Other values only store the status. It needs initViews to have filled
     * startButtons.
     */
    protected void updatePlayState(int state) {
        playerStatus = state;
        StartGameButton startButton = startButtons.get(0);
        switch (state) {
            case 1:
                //我不在线上游戏或者其他人在玩
                TLog.log("我不在线上游戏或者其他人在玩");
                controlKeyLayout.setVisibility(View.GONE);
                startKeyLayout.setVisibility(View.VISIBLE);
                gameTimeView.setText("");
                countdownLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                startButton.setOtherStartingGame(UIUtil.getString(getContext(), R.string.play_game_room_no_empty));
                if (gameController.getStartBean() == null) {
                    gameTimeView.setText("");
                }
                if (roomInfo != null) {
                    updatePlayerAvatars(roomInfo, roomInfo.getPlayer());
                    List<PlayerBean> players = roomInfo.getPlayer();
                    for (int i = 0; i < players.size(); i++) {
                        PlayerBean player = players.get(i);
                        if (player.getLocation() == gameController.getLocation()) {
                            showPlayerInfo("其它玩家", player.getAvatar(), 1);
                        }
                    }
                }
                break;
            case 0:
                //不在游戏中
                TLog.log("不在游戏中");
                controlKeyLayout.setVisibility(View.GONE);
                startKeyLayout.setVisibility(View.VISIBLE);
                gameTimeView.setText("");
                countdownLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                startButton.setNoStartGame();
                if (roomInfo != null) {
                    updatePlayerAvatars(roomInfo, roomInfo.getPlayer());
                }
                showPlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 0);
                break;
            case 2:
                //我自己在玩
                TLog.log("我自己在玩");
                controlKeyLayout.setVisibility(View.VISIBLE);
                startKeyLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                startButton.setMimeStartingGame();
                if (gameController.getStartBean() == null) {
                    gameTimeView.setText("");
                }
                if (roomInfo != null) {
                    updatePlayerAvatars(roomInfo, roomInfo.getPlayer());
                }
                showPlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 2);
                break;
            case -1:
                //维护中
                TLog.log("维护中");
                gameTimeView.setText("");
                countdownLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                showPlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), -1);
                break;
        }
    }

    /**
     * This screen turns off app music and keeps media sound on.
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        needAppMusic = false;
        needMediaMusic = true;
    }

    /**
     * Loads the initial data once a context exists: this user's header, balance, room, repair
     * problems and odds list. Both presenters must already exist.
     */
    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        showPlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 0);

        userInfoPresenter.requestUserInfo();
        halloweenPresenter.enterRoom(pmId);
        halloweenPresenter.loadRepairProblems();
        halloweenPresenter.loadOdds();
    }

    /**
     * Collects players with status 1 in list order and shows that many avatar slots, resetting
     * unused slots to the default image. More than four matches no case, so the slots keep their
     * old images while the count still updates. This user's own entry at their seat updates the
     * seat text and moves the marker. A null or empty player list changes nothing.
     */
    protected void updatePlayerAvatars(GameRoomInfo roomInfo, List<PlayerBean> players) {
        if (!ListUtils.isEmpty(players)) {
            List<PlayerBean> startPlayers = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                PlayerBean player = players.get(i);
                if (player.getStatus() == 1) {
                    startPlayers.add(player);
                }
            }
            if (!ListUtils.isEmpty(startPlayers)) {
                switch (startPlayers.size()) {
                    case 1:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.GONE);
                        player3Avatar.setVisibility(View.GONE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player2Avatar);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player3Avatar);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(0).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player1Avatar);
                        break;
                    case 2:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.GONE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player3Avatar);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(0).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player1Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(1).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player2Avatar);
                        break;
                    case 3:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.VISIBLE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(0).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player1Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(1).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player2Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(2).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player3Avatar);
                        break;
                    case 4:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.VISIBLE);
                        player4Avatar.setVisibility(View.VISIBLE);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(0).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player1Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(1).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player2Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(2).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player3Avatar);
                        ImageUtil.loadWithPlaceholder(getContext(),startPlayers.get(3).getAvatar(), R.drawable.comm_ic_default_avatar,
                                player4Avatar);
                        break;
                }
                playerSumText.setText(UIUtil.formatString(getContext(),R.string.play_player_count,
                        startPlayers.size()));
                //选中玩家
                for (int i = 0; i < startPlayers.size(); i++) {
                    PlayerBean item = startPlayers.get(i);
                    if (item.getUid() == halloweenPresenter.getUserInfo().getUid() && item.getLocation() == gameController.getLocation()) {
                        playerLocationText.setText(UIUtil.formatString(getContext(),R.string.play_player_count_p,
                                item.getLocation()));
                        showArrowAt(item.getLocation(), positionLayout);
                    }
                }

            } else {
                //默认头像
                ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player1Avatar);
                ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player2Avatar);
                ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player3Avatar);
                ImageUtil.loadResource(getContext(),R.drawable.comm_ic_default_avatar, player4Avatar);
                player1Avatar.setVisibility(View.GONE);
                player2Avatar.setVisibility(View.GONE);
                player3Avatar.setVisibility(View.GONE);
                player4Avatar.setVisibility(View.GONE);
                //游戏人数
                playerSumText.setText(UIUtil.formatString(getContext(),R.string.play_player_count, 0));
                playerLocationText.setText(UIUtil.formatString(getContext(),gameController.getLocation() == -1 ? R.string
                        .play_player_count_empty_p : R.string.play_player_count_p, gameController.getLocation()));
            }
        }
    }

    /**
     * Positions the marker over a seat in a 16:9 video letterboxed by height. Example: a 2340x1080
     * root gives realWidth 1920, offsetX (2340-1920)/2 = 210. Seat 2 gives 1920*215/640 = 645, so
     * leftMargin is 855. Unknown seats use seat 1's ratio. It then replaces any running bounce
     * with a 500 ms translationY 80→0 and alpha 0.2→1 loop that reverses forever.
     */
    public void showArrowAt(int location, View arrow) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.root_view);
        int width = mainLayout.getWidth();
        int height = mainLayout.getHeight();
        float scale = 16f / 9;
        int realWidth = (int) (height * scale);
        int remained = width - realWidth;
        int offsetX = remained / 2;
        int margin = 0;
        switch (location) {
            case 1:
                margin = realWidth * 56 / 640;
                break;
            case 2:
                margin = realWidth * 215 / 640;
                break;
            case 3:
                margin = realWidth * 375 / 640;
                break;
            case 4:
                margin = realWidth * 535 / 640;
                break;
            default:
                margin = realWidth * 56 / 640;
                break;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        margin += offsetX;
        params.leftMargin = margin;
        arrow.setLayoutParams(params);

        if (arrowAnimatorSet != null && arrowAnimatorSet.isRunning()) {
            arrowAnimatorSet.cancel();
            arrowAnimatorSet = null;
        }
        ObjectAnimator aniY = ObjectAnimator.ofFloat(arrow, "translationY", new float[]{80, 0});
        aniY.setRepeatCount(ObjectAnimator.INFINITE);
        aniY.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator aniAlpha = ObjectAnimator.ofFloat(arrow, "alpha", new float[]{0.2f, 1.0f});
        aniAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        aniAlpha.setRepeatMode(ObjectAnimator.REVERSE);

        arrowAnimatorSet = new AnimatorSet();
        arrowAnimatorSet.setDuration(500);
        arrowAnimatorSet.setInterpolator(new DecelerateInterpolator());
        arrowAnimatorSet.play(aniY).with(aniAlpha);
        arrowAnimatorSet.start();
    }

    /**
     * Opens the screen with the extras readIntentExtras reads: pmId and the chosen seat, where -1
     * lets showHalloweenPlayer pick a free one.
     */
    public static void start(Context context, int pmId, int location) {
        Intent intent = new Intent(context, HalloweenGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmId);
        intent.putExtra("extra_game_hw_location", location);
        context.startActivity(intent);
    }
}
