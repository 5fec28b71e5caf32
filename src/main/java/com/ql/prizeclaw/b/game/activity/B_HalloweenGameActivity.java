/*
 * Runs one player's session in a four-seat live-streamed remote game room: it shows the stream and
 * room, lets the user take a seat, start a timed round, add score, switch or reinforce equipment,
 * fire, toggle auto-fire and steer with a direction pad. Presenter callbacks (show*) receive
 * server results and move the screen through the action states kept in actionState. They also
 * update the seat and start data shared in gameController. Every control except start is guarded
 * by gameController's start bean, which showStartGame sets and showFinishedGame clears. A
 * 180-second CountDownTimer ends the round if it is not extended, and EventBus room messages
 * trigger room reloads and balance refreshes.
 */
package com.ql.prizeclaw.b.game.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.ad.controller.B_GameAdPresenter;
import com.ql.prizeclaw.b.game.controller.B_HalloweenGameController;
import com.ql.prizeclaw.b.game.controller.B_HalloweenGamePresenter;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishFailureDialog;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishHwDialog;
import com.ql.prizeclaw.b.game.dialog.B_GameHwFinishDialog;
import com.ql.prizeclaw.b.game.dialog.B_HwGameTipsFinishDialog;
import com.ql.prizeclaw.b.weiget.B_HWRemoteControlMenu;
import com.ql.prizeclaw.b.weiget.B_StartGameButton;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.IntentUtil;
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
 * 南瓜
 */
public class B_HalloweenGameActivity extends B_BaseHWVideoGameActivity implements B_IHalloweenGameView,
        IUserInfoView, View.OnLongClickListener, B_IGameAdView, View.OnTouchListener {
    /**
     * Countdown panel for a running round; updateUiForState shows it in state 1 and hides it in
     * states 0 and 8, and updatePlayerState also toggles it.
     */
    private View cutdownLayout;
    // 位置动画
    private View positionLayout;
    /**
     * Fetches the user's balance. onGameRelease destroys and nulls it, which is why every later
     * use checks for null first.
     */
    private UserInfoPresenter userInfoPresenter;
    private View toolsLayout;
    /**
     * Gold panel; hideToolPanels and showSimpleLayout slide it aside by a fixed dimension, and
     * showToolPanels and showNormalLayout return it to translation 0.
     */
    private View goldLayout;
    private ImageView hideToolsIcon;
    /**
     * Shows either the ad countdown as mm:ss or the ready text set by showGameAd.
     */
    private TextView adTimeText;
    //广告
    private View adAwardLayout;
    /**
     * Drives the ad countdown. initView starts it, and the ad button resets and restarts it after
     * opening an ad.
     */
    private B_GameAdPresenter adPresenter;
    private TextView roomIdText;
    /**
     * Latest room snapshot from showRoomInfo. showStartGame edits its player list in place so the
     * seat shows as taken before the reload arrives.
     */
    private GameRoomInfo roomInfo;
    /**
     * 南瓜
     */
    private B_HalloweenGamePresenter halloweenPresenter;
    /**
     * Non-null only while the end-of-round tips dialog is on screen; showTipsDialog creates at
     * most one, and dismissTipsDialog clears the reference so a later round can create it again.
     */
    private B_HwGameTipsFinishDialog tipsDialog;
    /**
     * Result dialog from showGameResult, kept so onGameRelease can dismiss it.
     */
    private BasePresenterDialogFragment resultDialog;
    /**
     * Pending 2-second delayed room reload scheduled by onGameMessage; only the most recent one is
     * kept for disposal in onGameRelease.
     */
    private Disposable disposable;
    /**
     * Bouncing seat-marker animation built by placeControlView; stopAnimator and placeControlView
     * cancel a running one before it is replaced or hidden.
     */
    private AnimatorSet animatorSet;
    /**
     * Launches the screen for a game id and seat; the extra keys must match the ones read back in
     * readIntentExtras.
     */
    public static void start(Context context, int pmid, int location) {
        Intent intent = new Intent(context, B_HalloweenGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmid);
        intent.putExtra("extra_game_hw_location", location);
        context.startActivity(intent);
    }

    /**
     * Seat passed in the intent, or -1 when absent; initView applies it only when no saved seat
     * was restored.
     */
    private int initialLocation;
    /**
     * Set by onCreate when saved state exists, so initView keeps the restored seat instead of the
     * intent seat.
     */
    private boolean restoredLocation;
    /**
     * The one live round timer; startCountdownTimer cancels any previous instance before replacing
     * it, and cancelCountdownTimer nulls it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Round length in milliseconds, 180000 ms = 180 s; each start and each add-score restarts the
     * timer from this value.
     */
    private static final long CUTDOWN_MILLIS = 180000;
    /**
     * Upper bound for the seconds shown in the countdown text.
     */
    private static final long MAX_CUTDOWN_SECONDS = 180;
    /**
     * Holds the value passed to startCountdown until the first tick overwrites it with whole
     * seconds remaining.
     */
    private long cutdownSeconds;
    // 游戏控制
    private List<B_StartGameButton> startButtons = new ArrayList<>();
    /**
     * Direction pad; its touches go to menuListener, and onTouch returns false for it so its own
     * handling runs.
     */
    private B_HWRemoteControlMenu remoteControlMenu;
    private View arrowUpView;
    private View arrowLeftView;
    private View arrowRightView;
    private View arrowDownView;
    /**
     * Its selected state doubles as the auto-fire flag: click, long-press, touch and onStop
     * handlers all read it to decide what to send.
     */
    private TextView autoButtonText;
    private TextView launchText;
    private View launchLayout;
    private ImageView player1Avatar;
    private ImageView player2Avatar;
    private ImageView player3Avatar;
    private ImageView player4Avatar;
    private TextView playerSumText;
    private TextView playerLocationText;

    //0-进游戏初始 1-点击开始  2-上分 3-转换装备 4-增强装备 5-发射 6-移动 8-结束
    private int actionState = 0;
    /**
     * Shared round state read by nearly every method: selected seat, chances per play, spent
     * count, start bean, odds and the cached game beans.
     */
    private B_HalloweenGameController gameController = new B_HalloweenGameController();

    /**
     * Reads the game id into pushPmid and the seat into initialLocation; both fall back to -1 when
     * the extra is missing.
     */
    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        pushPmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
        initialLocation = getIntent().getIntExtra("extra_game_hw_location", -1);
    }

    /**
     * Only stores the odds list in the controller; nothing on screen changes here.
     */
    @Override
    public void showOdds(List<GameHwOdds> list) {
        gameController.setOdds(list);
    }

    /**
     * Writes the per-play cost into every start button; initView registers just one, so this
     * updates a single button.
     */
    public void updateCostText(int cost) {
        for (B_StartGameButton button : startButtons) {
            button.setCostText(UIUtil.formatString(getActivity(), R.string.mb_play_game_cost_gold_unit_once, cost));
        }
    }

    /**
     * Tears down per-session resources: resets actionState to 0, stops the round timer, destroys
     * the user-info presenter, cancels any pending delayed reload and dismisses both dialogs. Each
     * reference is nulled so later null checks skip them.
     */
    @Override
    protected void onGameRelease() {
        actionState = 0;
        cancelCountdownTimer();

        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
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

    @Override
    protected int getGameType() {
        return 4;
    }

    private void showMessage(String messages) {
    }

    /**
     * State 5 hides the seat marker and stops its animation through updateUiForState.
     */
    @Override
    public void showHalloweenGame(GameHalloweenGameBean gameHalloweenGameBean) {
        actionState = 5;
        updateUiForState(actionState);
        showMessage("发射成功  ");
    }

    /**
     * Needs createPresenter to have built both presenters, since they are used without null
     * checks. It then requests the balance, the room snapshot and repair data, which arrive later
     * through showUserInfo and showRoomInfo.
     */
    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);

        userInfoPresenter.requestUserInfo();
        halloweenPresenter.loadRoom(pushPmid);
        halloweenPresenter.loadRepairProblems();
    }

    /**
     * Refreshes screen state from a room snapshot: stores the room and bus id, maps the user's
     * seat status to a player state, starts the stream once, and writes the room number and seat
     * label. When getGameRoomInfo returns null, nothing here changes except roomInfo becoming
     * null.
     */
    @Override
    public void showRoomInfo(PlayerInfo playerInfo) {
        roomInfo = playerInfo.getGameRoomInfo();
        if (roomInfo != null) {
            showMessage("房间信息初始化");
            busId = roomInfo.getBusid();
            if (!ListUtils.isEmpty(roomInfo.getPlayer())) {
                // For example, with seat 2 selected, seat 2 held (status 1) by this user's uid and
                // a start bean present, this gives 2 and the controls appear. The same seat held
                // by another uid gives 1.
                int status = resolvePlayerStatus(roomInfo.getPlayer());
                // resolvePlayerStatus only returns 0, 1 or 2, and each case passes that value
                // straight to updatePlayerState.
                switch (status) {
                    case 0:
                        updatePlayerState(0);
                        break;
                    case 1:
                        updatePlayerState(1);
                        break;
                    case 2:
                        updatePlayerState(status);
                        break;
                }
            }
            // canQuit is cleared here, so the stream starts and initSettings runs only on the
            // first room load that passes this point.
            if (canQuit) {
                canQuit = false;
                startPlayer(roomInfo.getQpull_url());
                if(halloweenPresenter!=null){
                    halloweenPresenter.initSettings();
                }

            }
            // 显示房间号
            statusImageView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_hw_room_number, roomInfo.getBusid()));
            roomIdText.setText(String.valueOf(roomInfo.getBusid()));
            // With no seat chosen (-1) the empty-seat template is used, otherwise the seat-number
            // template.
            playerLocationText.setText(UIUtil.formatString(getActivity(), gameController.getSelectedIndex() == -1 ? R.string.mb_play_player_count_empty_p : R.string.mb_play_player_count_p, gameController.getSelectedIndex()));
        }
    }

    /**
     * Returns the location of the first entry whose status is 0, scanning in list order, or -1
     * when the list is empty or every seat is taken. Example: statuses [1, 0, 0] at locations [1,
     * 2, 3] give 2.
     */
    private int findEmptyLocation(List<PlayerBean> list) {
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 0) {
                    return list.get(i).getLocation();
                }
            }
        }
        return -1;
    }

    /**
     * Maps the selected seat to a player state: 0 when no seat is chosen, the seat is free or no
     * entry matches it; 1 when the seat is held by another uid, or by this uid before a start bean
     * exists; 2 when this uid holds it and a round has started. If several entries share the
     * location, the last one decides.
     */
    private int resolvePlayerStatus(List<PlayerBean> list) {
        if (gameController.getSelectedIndex() == -1) {
            return 0;
        }
        int status = 0;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                PlayerBean item = list.get(i);
                if (item.getLocation() == gameController.getSelectedIndex()) {
                    if (item.getStatus() == 1) {
                        // Compares against the uid cached by showUserInfo, so the room must not be
                        // resolved before user info has been set in the presenter.
                        if(item.getUid() == halloweenPresenter.getUserInfo().getUid() && gameController.getStartBean() != null){
                            status = 2;
                        }else{
                            status = 1;
                        }
                    } else {
                        status = 0;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Reached after startGameWithOdds asks for player info because no seat above 0 was chosen. It
     * picks the first free seat from roomInfo and starts there, or shows a tip when
     * findEmptyLocation finds none.
     */
    @Override
    public void showPlayerInfo(PlayerInfo playerInfo) {
        if (gameController.getSelectedIndex() < 1) {
            // Both -1 and 0 count as no seat here, so either triggers automatic seat selection.
            gameController.setSelectedIndex(findEmptyLocation(roomInfo.getPlayer()));
        }
        if (gameController.getSelectedIndex() != -1 && halloweenPresenter != null) {
            // 有默认选中位置
            halloweenPresenter.startGame(pushPmid, gameController.getSelectedIndex(), gameController.getChances());
        } else {
            ToastUtils.showTip(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_c_camera_not_load));
        }
    }

    /**
     * Handles a confirmed start: moves to state 1, zeroes the spent count and takes pmid from the
     * start bean's optid. It then marks the seat as this user's locally, switches to playing state
     * 2 and reloads the room. Finally it starts the 180 s timer and saves the room id and seat. A
     * null start bean skips all of this apart from the first three assignments.
     */
    @Override
    public void showStartGame(GameHwStartBean startBean) {
        balanceDirty = true;
        actionState = 1;
        gameController.setStartBean(startBean);
        gameController.setCount(0);
        if (gameController.getStartBean() != null) {
            pmid = gameController.getStartBean().getOptid();
            // 本地更新数据
            List<PlayerBean> list = roomInfo.getPlayer();
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    PlayerBean item = list.get(i);
                    if (item.getLocation() == gameController.getSelectedIndex()) {
                        item.setStatus(1);
                        item.setAvatar(halloweenPresenter.getUserInfo().getAvatar());
                        item.setUid(halloweenPresenter.getUserInfo().getUid());
                    }
                }
            }

            // Player state 2 must be set before updateUiForState(1) so both the control panel and
            // the countdown panel end up visible.
            updatePlayerState(2);
            updateUiForState(1);

            if (halloweenPresenter != null) {
                halloweenPresenter.loadRoom(pushPmid);
            }

            startCountdown(CUTDOWN_MILLIS);

            // Stores the last room and seat in the game config preferences; commit writes
            // synchronously before returning.
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
            editor.putInt("halloween_last_room_id", busId);
            editor.putInt("halloween_last_room_location", gameController.getSelectedIndex());
            editor.commit();
        }
        showMessage("开始成功  ");
    }

    /**
     * Clears the low-time tip and restarts the one round timer from the given duration.
     */
    private void startCountdown(long cutdownMillis) {
        cutdownSeconds = cutdownMillis;
        cutdownTipsView.setText("");
        startCountdownTimer(cutdownSeconds);
    }

    /**
     * Handles a successful add-score: adds one play's chances to the spent count and shows the
     * cached gold minus that count. It restarts the full 180 s timer and closes the tips dialog,
     * so adding score is what extends a round.
     */
    @Override
    public void showPlayedGame(GameHalloweenGameBean halloweenGameBean) {
        actionState = 2;
        // Example: chances 10, cached gold 500; after two add-scores count is 20 and 480 is
        // displayed.
        gameController.setCount(gameController.getCount() + gameController.getChances());
        if (gameController.getSecondaryGame() != null && roomInfo != null) {
            updateGoldAndScore(gameController.getSecondaryGame().getNow_gold() - gameController.getCount(), halloweenPresenter.getUserInfo().getNow_score());
        }
        updateUiForState(2);
        startCountdown(CUTDOWN_MILLIS);
        dismissTipsDialog();
        showMessage("上分成功  ");
    }

    /**
     * Flips the auto button and launch panel selection, then relabels both from the new state. It
     * does not read which value was sent, so each request must correspond to exactly one toggle.
     */
    @Override
    public void showExchangeResult(GameHalloweenGameBean halloweenGameBean) {
        actionState = 5;
        autoButtonText.setSelected(!autoButtonText.isSelected());
        launchLayout.setSelected(!launchLayout.isSelected());
        // Selected means auto is now on: labels offer cancelling, launch text turns white.
        // Otherwise the auto-start labels and colour come back.
        if (autoButtonText.isSelected()) {
            autoButtonText.setText(UIUtil.getString(getActivity(), R.string.mb_push_game_control_auto_cancel));
            launchText.setTextColor(UIUtil.getColor(getActivity(), R.color.white));
            launchText.setText(UIUtil.getString(getActivity(), R.string.mb_play_lunch_operate_auto_cancel));
        } else {
            autoButtonText.setText(UIUtil.getString(getActivity(), R.string.mb_play_btn_operate_auto));
            launchText.setTextColor(UIUtil.getColor(getActivity(), R.color.hw_white_auto));
            launchText.setText(UIUtil.getString(getActivity(), R.string.mb_play_lunch_operate_auto));
        }
        updateUiForState(actionState);
        showMessage("自动发射请求成功  ");
    }

    /**
     * State 6 has no case in updateUiForState, so a successful move leaves the panels as they are.
     */
    @Override
    public void showGameState(GameHalloweenGameBean halloweenGameBean) {
        actionState = 6;
        updateUiForState(actionState);
        showMessage("移动成功  ");
    }

    /**
     * State 3 hides the seat marker and stops its animation.
     */
    @Override
    public void showWeaponSwitched(GameHalloweenGameBean halloweenGameBean) {
        actionState = 3;
        updateUiForState(actionState);
        showMessage("更换装备成功  ");
    }

    /**
     * State 4 hides the seat marker and stops its animation, the same branch as states 3 and 5.
     */
    @Override
    public void showReinforcedGame(GameHalloweenGameBean halloweenGameBean) {
        actionState = 4;
        updateUiForState(actionState);
        showMessage("强化装备成功  ");
    }

    /**
     * Undoes showSimpleLayout: slides both panels back and restores the avatar only for player
     * states 1 and 2, the states in which showSimpleLayout hid it.
     */
    @Override
    public void showNormalLayout() {
        simpleLayout = false;
        showToolPanels();
        goldLayout.animate().translationX(0);
        if (playerStatus == 2 || playerStatus == 1) {
            avatarView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the panel changes for an action state; states without a case (6 and others) change
     * nothing.
     */
    private void updateUiForState(int actionState) {
        switch (actionState) {
            case 0:
                cutdownLayout.setVisibility(View.GONE);
                break;
            // Start of a round: enables the controller flag, shows countdown and seat marker, and
            // resets the auto button and launch labels to the auto-off look.
            case 1:
                gameController.setEnabled(true);
                cutdownLayout.setVisibility(View.VISIBLE);
                positionLayout.setVisibility(View.VISIBLE);
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.mb_play_btn_operate_auto));
                autoButtonText.setSelected(false);
                launchText.setTextColor(UIUtil.getColor(getActivity(), R.color.hw_white_auto));
                launchText.setText(UIUtil.getString(getActivity(), R.string.mb_play_lunch_operate_auto));
                break;
            // The marker survives the first add-score and hides on the second. State 1 enables the
            // flag, so the first pass only disables it, and the next pass finds it disabled and
            // hides the marker.
            case 2:
                if (!gameController.isEnabled()) {
                    positionLayout.setVisibility(View.INVISIBLE);
                    stopAnimator();
                }
                gameController.setEnabled(false);
                break;
            case 5:
            case 4:
            case 3:
                positionLayout.setVisibility(View.INVISIBLE);
                stopAnimator();
                break;
            // End of round: hides marker and countdown, stops the animation and resets all
            // auto-fire visuals to off, including the launch panel selection.
            case 8:
                positionLayout.setVisibility(View.INVISIBLE);
                stopAnimator();
                autoButtonText.setSelected(false);
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.mb_play_btn_operate_auto));
                launchText.setTextColor(UIUtil.getColor(getActivity(), R.color.hw_white_auto));
                launchText.setText(UIUtil.getString(getActivity(), R.string.mb_play_lunch_operate_auto));
                launchLayout.setSelected(false);
                cutdownLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels and drops the timer so neither onTick nor onFinish runs for the old round; safe to
     * call when no timer exists.
     */
    private void cancelCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Called by the ad side to refresh the balance; skipped after onGameRelease has nulled the
     * presenter.
     */
    @Override
    public void refreshUserBalance() {
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    /**
     * Formats seconds as zero-padded mm:ss. Example: 125 gives min 2 and s 5, shown as 02:05.
     * Minutes wrap at 60, so 3725 also shows 02:05.
     */
    @Override
    public void updateAdCountdown(long seconds) {
        long s = seconds % 60;
        long min = seconds / 60;
        long min2 = min % 60;
        String secoundsStr, minStr;
        if (min2 < 10) minStr = "0" + min2;
        else minStr = "" + min2;
        if (s < 10) secoundsStr = "0" + s;
        else secoundsStr = "" + s;
        adTimeText.setText(minStr + ":" + secoundsStr);
    }

    /**
     * Switches the ad label from countdown to the ready text and highlight colour; the ad button
     * checks adPresenter.isFinished before opening an ad.
     */
    @Override
    public void showGameAd() {
        adTimeText.setText("看广告得金币");
        adTimeText.setTextColor(UIUtil.getColor(getApplicationContext(), R.color.dominantColor));
    }

    /**
     * Registers this activity for clicks on every control, which arrive in onClickEvent. The
     * launch panel also gets long-press handling, and initView adds touch listeners to it and the
     * direction pad.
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
    }

    @Override
    public void showSimpleLayout() {
        simpleLayout = true;
        // Sets showTools to false as a side effect, so the hide-tools control then reports hidden
        // panels.
        hideToolPanels();
        // The simple layout slides the gold panel aside and hides the avatar while a game is
        // active or the seat is held by someone else. showNormalLayout reverses this.
        goldLayout.animate().translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_108));

        if (playerStatus == 2 || playerStatus == 1) {
            avatarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the screen: resets destroyed, applies the intent seat unless one was restored, binds
     * controls and panels, and shows the user's own name and avatar. It also starts the ad
     * animations and the ad countdown. halloweenPresenter must already exist here because its user
     * info is read directly.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        destroyed = false;
        if (!restoredLocation) {
            gameController.setSelectedIndex(initialLocation);
        }
        remoteControlMenu = (B_HWRemoteControlMenu) findViewById(R.id.layout_control_deretion);
        remoteControlMenu.setListener(menuListener);
        remoteControlMenu.setOnTouchListener(this);
        arrowUpView = findViewById(R.id.iv_arrow_up);
        arrowLeftView = findViewById(R.id.iv_arrow_left);
        arrowRightView = findViewById(R.id.iv_arrow_right);
        arrowDownView = findViewById(R.id.iv_arrow_down);
        autoButtonText = (TextView) findViewById(R.id.btn_operate_auto);
        launchText = (TextView) findViewById(R.id.tv_control_luanch_text);
        launchLayout = findViewById(R.id.layout_control_luanch);
        launchLayout.setOnTouchListener(this);

        // Only one start button is registered, and updateCostText and updatePlayerState both
        // depend on it being at index 0.
        startButtons.add((B_StartGameButton)findViewById(R.id.start_game_button));
        player1Avatar = (ImageView) findViewById(R.id.iv_player_1);
        player2Avatar = (ImageView) findViewById(R.id.iv_player_2);
        player3Avatar = (ImageView) findViewById(R.id.iv_player_3);
        player4Avatar = (ImageView) findViewById(R.id.iv_player_4);
        playerSumText = (TextView) findViewById(R.id.tv_player_sum);
        playerLocationText = (TextView) findViewById(R.id.tv_player_location);
        roomIdText = (TextView) findViewById(R.id.tv_room_id);
        cutdownLayout = findViewById(R.id.layout_time_cutdown);
        positionLayout = findViewById(R.id.layout_position);
        toolsLayout = findViewById(R.id.layout_tools);
        goldLayout = findViewById(R.id.layout_gold);
        hideToolsIcon = (ImageView) findViewById(R.id.iv_hide_tools);
        updatePlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 0);

        adAwardLayout = findViewById(R.id.layout_ad_award);
        View layout_ad_btn = findViewById(R.id.layout_ad_btn);
        adTimeText = (TextView) findViewById(R.id.tv_ad_time);
        ImageView iv_ad_light = (ImageView) findViewById(R.id.iv_ad_light);
        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        // Both frame animations are started before they are attached, so they run from the moment
        // they appear.
        AnimationDrawable aniDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.mb_golden_egg_light);
        AnimationDrawable aniDrawable2 = (AnimationDrawable) getResources().getDrawable(R.drawable.mb_game_ad_btn);
        aniDrawable.start();
        aniDrawable2.start();
        iv_ad_light.setImageDrawable(aniDrawable);
        iv_ad.setImageDrawable(aniDrawable2);
        // Opens an ad only when the countdown has finished, then resets and restarts it with the
        // counting colour; before that it only shows a toast.
        layout_ad_btn.setOnClickListener(view1 -> {
            if (adPresenter.isFinished()) {
                IntentUtil.startAdActivity(getActivity());
                adPresenter.reset();
                adPresenter.start();
                adTimeText.setTextColor(UIUtil.getColor(getApplicationContext(), R.color.tab_text_green));
            } else ToastUtils.showToast(getActivity(), "等待倒计时");
        });
        // The ad countdown begins at screen setup, with the counting colour until showGameAd
        // switches it.
        adPresenter.start();
        adTimeText.setTextColor(UIUtil.getColor(getApplicationContext(), R.color.tab_text_green));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_activity_game_halloween_play;
    }

    /**
     * Creates the game, user-info and ad presenters, and hands the game presenter to the base
     * class as gamePresenter. onGameRelease later destroys the user-info presenter, and only
     * another call here recreates it.
     */
    @Override
    public IBasePresenter createPresenter() {
        super.createPresenter();
        halloweenPresenter = new B_HalloweenGamePresenter(this, gameType);
        userInfoPresenter = new UserInfoPresenter(this);
        adPresenter = new B_GameAdPresenter(this);
        gamePresenter = halloweenPresenter;
        return halloweenPresenter;
    }

    /**
     * Ends the round with the flag set to true, the same value onDialogConfirm passes; the timer
     * and finish button pass false.
     */
    @Override
    public void onMaintenanceConfirmed() {
        if (halloweenPresenter != null) {
            halloweenPresenter.finishGame(pushPmid, pmid, gameController.getSelectedIndex(), true);
        }
    }

    /**
     * Routes control clicks. Start uses the room cost; every other game control needs a start bean
     * and otherwise shows the please-start tip.
     */
    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.start_game_button) {
            if (roomInfo == null) {
                return;
            }
            // The start button bets the room's cost, for example cost_gold 20 gives 20 chances per
            // play through startGameWithOdds.
            GameHwOdds bean = new GameHwOdds();
            bean.setOdds(roomInfo.getCost_gold());
            startGameWithOdds(bean);
        } else if (view.getId() == R.id.layout_control_add_core) {
            if (gameController.getStartBean() != null) {
                halloweenPresenter.play(pushPmid, pmid, gameController.getSelectedIndex());
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_control_switch) {
            if (gameController.getStartBean() != null) {
                halloweenPresenter.switchWeapon(pushPmid, pmid, gameController.getSelectedIndex());
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_control_reinfore) {
            if (gameController.getStartBean() != null) {
                // 增强
                halloweenPresenter.reinforce(pushPmid, pmid, gameController.getSelectedIndex());
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.btn_operate_auto) {
            if (gameController.getStartBean() != null) {
                // A selected auto button means auto mode is on. Sending 0 turns it off and 1 turns
                // it on. showExchangeResult flips the UI only after the server confirms.
                if (autoButtonText.isSelected()) {
                    halloweenPresenter.exchangeItem(pushPmid, pmid, 0, gameController.getSelectedIndex());
                } else {
                    halloweenPresenter.exchangeItem(pushPmid, pmid, 1, gameController.getSelectedIndex());
                }
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_control_luanch) {
            if (gameController.getStartBean() != null) {
                if (autoButtonText.isSelected()) {
                    halloweenPresenter.exchangeItem(pushPmid, pmid, 0, gameController.getSelectedIndex());
                }
                halloweenPresenter.fetchGameInfo(pushPmid, pmid, gameController.getSelectedIndex());
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_finish) {
            if (gameController.getStartBean() != null && halloweenPresenter != null) {
                halloweenPresenter.finishGame(pushPmid, pmid, gameController.getSelectedIndex(), false);
            } else {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_hide_tools) {
            if (halloweenPresenter != null) {
                halloweenPresenter.setToolPanelsHidden(showTools);
            }
        } else if (view.getId() == R.id.root_view) {
            if (halloweenPresenter != null) {
                halloweenPresenter.setSimpleLayout(simpleLayout);
            }
        }
    }

    /**
     * Restores the saved seat and sets restoredLocation before calling super, so they are in place
     * for any setup super triggers.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int savedLocation = savedInstanceState.getInt("mLocation", -1);
            gameController.setSelectedIndex(savedLocation);
            restoredLocation = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Slides the gold and tool panels out by fixed dimensions and records that the tools are
     * hidden.
     */
    @Override
    public void hideToolPanels() {
        showTools = false;
        goldLayout.animate().translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_108));
        // Both panels slide by fixed dimensions. showToolPanels brings them back to 0.
        toolsLayout.animate().translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_n_269));
        hideToolsIcon.setImageResource(R.drawable.mb_play_buyu_icon_menu_arrow);
    }

    /**
     * A long press on launch toggles auto mode the same way the auto button does. Returning true
     * consumes the press.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.layout_control_luanch) {
            if (gameController.getStartBean() == null) {
                ToastUtils.showTip(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_please_start_game));
            } else if (autoButtonText.isSelected()) {
                halloweenPresenter.exchangeItem(pushPmid, pmid, 0, gameController.getSelectedIndex());
            } else {
                halloweenPresenter.exchangeItem(pushPmid, pmid, 1, gameController.getSelectedIndex());
            }
        }
        return true;
    }

    /**
     * Saves the seat under the key onCreate reads back, so a recreated screen keeps the same seat.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("mLocation", gameController.getSelectedIndex());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While a game is running in auto mode, leaving the screen sends exchangeItem with 0, the
        // value the auto toggle sends to leave auto mode.
        if (gameController.getStartBean() != null && halloweenPresenter != null && autoButtonText.isSelected()) {
            halloweenPresenter.exchangeItem(pushPmid, pmid, 0, gameController.getSelectedIndex());
        }
    }

    /**
     * While auto mode is off, pressing launch fires once and starts polling, and releasing or
     * cancelling stops polling and clears the pressed look. While auto is on, any launch touch
     * stops polling and tells the user to turn auto off. Returns true for launch events and false
     * for all others.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (v.getId() == R.id.layout_control_luanch) {
            if (!autoButtonText.isSelected()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        halloweenPresenter.fetchGameInfo(pushPmid, pmid, gameController.getSelectedIndex());
                        halloweenPresenter.startPolling();
                        launchLayout.setSelected(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        halloweenPresenter.stopPolling();
                        launchLayout.setSelected(false);
                        break;
                }
            } else {
                halloweenPresenter.stopPolling();
                ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_game_operate_close_auto));
            }
            return true;
        }
        return false;
    }

    /**
     * Ends the round with the flag true and dismisses the dialog that confirmed it.
     */
    @Override
    protected void onDialogConfirm(BasePresenterDialogFragment baseDialogFragment) {
        if (halloweenPresenter != null) {
            halloweenPresenter.finishGame(pushPmid, pmid, gameController.getSelectedIndex(), true);
        }
        if (baseDialogFragment != null) {
            baseDialogFragment.dismiss();
        }
    }

    /**
     * Dismisses the dialog and leaves the round running.
     */
    @Override
    protected void onDialogClose(BasePresenterDialogFragment baseDialogFragment) {
        // 关闭
        if (baseDialogFragment != null) {
            baseDialogFragment.dismiss();
        }
    }

    /**
     * Cancels the marker animation only when one is running; a finished or never-started animation
     * is left as is.
     */
    public void stopAnimator() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Dismisses the tips dialog and clears the reference, allowing showTipsDialog to create a new
     * one.
     */
    public void dismissTipsDialog() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    // 游戏倒计时，每秒刷新一次
    private void startCountdownTimer(long millisInFuture) {
        // Cancels the previous timer so two rounds never tick at once and an old onFinish cannot
        // end a new round.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                // Ticks arriving after the screen is marked destroyed are ignored so no view is
                // touched.
                if (destroyed) {
                    return;
                }
                // Whole seconds left, rounded down: 179500 ms gives 179. At 8 s and below the tip
                // text and shrink animation run each tick, and at 5 s and below the tips dialog is
                // driven.
                cutdownSeconds = (int) (millisUntilFinished / 1000);
                countdownView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_second_unit, Math.min(cutdownSeconds, MAX_CUTDOWN_SECONDS)));
                if (cutdownSeconds <= 10) {
                    if (cutdownSeconds <= 8) {
                        cutdownTipsView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_second_unit2, cutdownSeconds));
                        animateShrink(cutdownTipsView);
                    }
                } else if (cutdownSeconds == 179) {
                    animateReset(cutdownTipsView);
                }
                if (cutdownSeconds <= 5) {
                    showTipsDialog(cutdownSeconds);
                }
            }

            // When time runs out: shows 0, clears the tip, asks the server to end the round with
            // flag false, resets to player state 0 and closes the tips dialog.
            public void onFinish() {
                if (destroyed) {
                    return;
                }
                countdownView.setText(UIUtil.formatString(getActivity(), R.string.mb_play_game_second_unit, 0));
                cutdownTipsView.setText("");
                if (halloweenPresenter != null) {
                    halloweenPresenter.finishGame(pushPmid, pmid, gameController.getSelectedIndex(), false);
                }
                updatePlayerState(0);
                dismissTipsDialog();
            }
        }.start();
    }

    /**
     * Creates the tips dialog only when exactly 5 seconds are passed and none is open, then
     * forwards each value to it. If the 5-second tick is skipped, no dialog is shown for that
     * round.
     */
    public void showTipsDialog(long seconds) {
        if (seconds == 5) {
            if (tipsDialog == null) {
                tipsDialog = B_HwGameTipsFinishDialog.newInstance();
                tipsDialog.show2(getSupportFragmentManager());
                tipsDialog.setConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onCancel(BasePresenterDialogFragment baseDialogFragment) {

                    }

                    @Override
                    public void onConfirm(View view, BasePresenterDialogFragment baseDialogFragment) {
                        // Confirming with btn_ack triggers the add-score control. On success,
                        // showPlayedGame restarts the 180 s countdown and closes this dialog.
                        if (view.getId() == R.id.btn_ack) {
                            findViewById(R.id.layout_control_add_core).performClick();
                        }
                        dismissTipsDialog();
                    }
                });
            }
        }
        if (tipsDialog != null) {
            tipsDialog.updateCountdown(seconds);
        }
    }

    /**
     * Shows the finish dialog created with 4; the result bean is not passed to it.
     */
    protected void showHwFinishDialog(GameHalloweenGameBean gameResultBean) {
        dialog = B_GameHwFinishDialog.newInstance(4);
        dialog.show2(getSupportFragmentManager());
    }

    /**
     * Shows the win or failure dialog and requests a fresh balance.
     */
    public void onResultReceived(int gold, int status, int surplusGold) {
        showGameResult(gold, status);
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    /**
     * Any positive status shows the reward dialog with gold and status; 0 or negative shows the
     * failure dialog.
     */
    protected void showGameResult(int gold, int status) {
        if (status > 0) {
            resultDialog = B_GameFinishHwDialog.newInstance(gold, status, gameType);
        } else {
            resultDialog = B_GameFinishFailureDialog.newInstance(gameType);
        }
        resultDialog.show2(getSupportFragmentManager());
    }

    /**
     * Caches the balance into the secondary game bean, created on the first call, and into the
     * presenter. It then shows gold minus the local spend.
     */
    @Override
    public void showUserInfo(UserInfo_ userInfoBean) {
        if (halloweenPresenter != null && userInfoBean != null) {
            if (!dataInitialized) {
                gameController.setSecondaryGame(new GameHalloweenGameBean());
            }
            gameController.getSecondaryGame().setNow_gold(userInfoBean.getNow_gold());
            halloweenPresenter.setUserInfo(userInfoBean);
            // This subtracts the same local spend as showPlayedGame, so a balance refresh during a
            // game doesn't show gold that was already used.
            updateGoldAndScore(userInfoBean.getNow_gold() - gameController.getCount(), userInfoBean.getNow_score());
            dataInitialized = true;
        }
    }

    /**
     * Shows how many seats are occupied and up to four avatars, in list order rather than seat
     * order; unused avatar views are reset to the default image and hidden. It then finds this
     * user's own selected seat among occupied entries and moves the seat marker there.
     */
    protected void updatePlayers(GameRoomInfo gameRoomInfo, List<PlayerBean> players) {
        if (!ListUtils.isEmpty(players)) {
            List<PlayerBean> playings = new ArrayList<>();
            List<PlayerBean> empties = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                PlayerBean bean = players.get(i);
                if (bean.getStatus() == 1) {
                    playings.add(bean);
                } else {
                    empties.add(bean);
                }
            }
            // With more than four occupied entries no case matches, the avatars keep their
            // previous state and only the count text is updated.
            if (!ListUtils.isEmpty(playings)) {
                switch (playings.size()) {
                    case 1:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.GONE);
                        player3Avatar.setVisibility(View.GONE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player2Avatar);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player3Avatar);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(0).getAvatar(), R.drawable.comm_ic_default_avatar, player1Avatar);
                        break;
                    case 2:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.GONE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player3Avatar);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(0).getAvatar(), R.drawable.comm_ic_default_avatar, player1Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(1).getAvatar(), R.drawable.comm_ic_default_avatar, player2Avatar);
                        break;
                    case 3:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.VISIBLE);
                        player4Avatar.setVisibility(View.GONE);
                        ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player4Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(0).getAvatar(), R.drawable.comm_ic_default_avatar, player1Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(1).getAvatar(), R.drawable.comm_ic_default_avatar, player2Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(2).getAvatar(), R.drawable.comm_ic_default_avatar, player3Avatar);
                        break;
                    case 4:
                        player1Avatar.setVisibility(View.VISIBLE);
                        player2Avatar.setVisibility(View.VISIBLE);
                        player3Avatar.setVisibility(View.VISIBLE);
                        player4Avatar.setVisibility(View.VISIBLE);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(0).getAvatar(), R.drawable.comm_ic_default_avatar, player1Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(1).getAvatar(), R.drawable.comm_ic_default_avatar, player2Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(2).getAvatar(), R.drawable.comm_ic_default_avatar, player3Avatar);
                        ImageUtil.loadBitmapAvatar(getActivity(), playings.get(3).getAvatar(), R.drawable.comm_ic_default_avatar, player4Avatar);
                        break;
                }
                // The count text always reflects every occupied entry, even beyond four.
                playerSumText.setText(UIUtil.formatString(getActivity(), R.string.mb_play_player_count, playings.size()));
                // 占座到位
                for (int i = 0; i < playings.size(); i++) {
                    PlayerBean playerBean = playings.get(i);
                    // Only the entry with this user's uid at the selected seat moves the marker,
                    // so an occupied seat belonging to someone else does not.
                    if (playerBean.getUid() == halloweenPresenter.getUserInfo().getUid() && playerBean.getLocation() == gameController.getSelectedIndex()) {
                        playerLocationText.setText(UIUtil.formatString(getActivity(), R.string.mb_play_player_count_p, playerBean.getLocation()));
                        // 到位动画
                        placeControlView(playerBean.getLocation(), positionLayout);
                    }
                }
            } else {
                // No occupied seats: all avatars go back to the default and hidden, the count
                // shows 0, and the seat label uses the empty template when no seat is chosen.
                ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player1Avatar);
                ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player2Avatar);
                ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player3Avatar);
                ImageUtil.loadResourceAvatar(getActivity(), R.drawable.comm_ic_default_avatar, player4Avatar);
                player1Avatar.setVisibility(View.GONE);
                player2Avatar.setVisibility(View.GONE);
                player3Avatar.setVisibility(View.GONE);
                player4Avatar.setVisibility(View.GONE);
                playerSumText.setText(UIUtil.formatString(getActivity(), R.string.mb_play_player_count, 0));
                playerLocationText.setText(UIUtil.formatString(getActivity(), gameController.getSelectedIndex() == -1 ? R.string.mb_play_player_count_empty_p : R.string.mb_play_player_count_p, gameController.getSelectedIndex()));
            }
        }
    }

    /**
     * Starts a round at the given odds: it returns early when the base data is not ready or on a
     * rapid repeat click. Otherwise it records the chances, updates the cost text and, when
     * isPlaying holds, either asks for player info to pick a seat or starts at the chosen seat.
     */
    protected void startGameWithOdds(GameHwOdds gameOdds) {
        if (!checkDataReady() || ClickUtil.isFastClick()) {
            return;
        }

        gameController.setChances(gameOdds.getOdds());
        updateCostText(gameController.getChances());

        if (isPlaying) {
            initImManager();
            // A seat below 1 goes through showPlayerInfo, which picks the first free seat;
            // otherwise the chosen seat is used directly.
            if (gameController.getSelectedIndex() < 1) {
                // 默认位置
                halloweenPresenter.loadPlayerInfo(pushPmid);
            } else {
                // 有默认选中位置
                halloweenPresenter.startGame(pushPmid, gameController.getSelectedIndex(), gameController.getChances());
            }
        } else {
            ToastUtils.showTip(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_game_location_not_empty));
        }
    }

    /**
     * Ends the round locally: state 8 visuals, cached result, spent count reset, timer and polling
     * stopped, and start bean cleared so the controls refuse further actions. With needReset the
     * screen closes. Otherwise the room is reloaded, the finish dialog shown and the visuals
     * returned to state 0.
     */
    @Override
    public void showFinishedGame(GameHalloweenGameBean playInfo, boolean needReset) {
        actionState = 8;

        gameController.setPrimaryGame(playInfo);
        gameController.setCount(0);
        updateUiForState(actionState);
        updatePlayerState(0);
        cancelCountdownTimer();
        if (halloweenPresenter != null) {
            halloweenPresenter.stopPolling();
            if (!needReset) {
                halloweenPresenter.loadRoom(pushPmid);
            }
        }
        gameController.setStartBean(null);
        cutdownTipsView.setText("");
        if (needReset) {
            finish();
        } else {
            // 弹窗
            showHwFinishDialog(playInfo);
            showMessage("结束游戏成功  " + (playInfo == null));
            actionState = 0;
            showMessage("游戏状态恢复最初值");
            updateUiForState(actionState);
        }
    }

    /**
     * Handles room pushes on the main thread and ignores them after destroy. Any exception is
     * caught and logged so a bad message cannot crash the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        try {
            if (!destroyed) {
                switch (event.getCode()) {
                    case "room_message_quit":
                        // 退出
                        onExitRequested();
                        break;
                    // Another user starting in the same bus triggers a reload; this user's own
                    // start is already handled by showStartGame.
                    case "game_other_start_game":
                        RoomContent roomEvent = event.getMessage();
                        // 其他玩家启动游戏
                        if (halloweenPresenter != null && roomEvent != null && roomEvent.getBusid() == busId && roomEvent.getUid() != halloweenPresenter.getUserInfo().getUid()) {
                            halloweenPresenter.loadRoom(pushPmid);
                        }
                        break;
                    // Reloads after 2 s when this user's seat is held by someone else or the
                    // finish came from another uid. Assigning disposable replaces any earlier
                    // reference without disposing it.
                    case "game_other_finish_game":
                        roomEvent = event.getMessage();
                        if (playerStatus == 1 || (roomEvent != null && roomEvent.getUid() != halloweenPresenter.getUserInfo().getUid())) {
                            disposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) {
                                            if (!destroyed && halloweenPresenter != null) {
                                                halloweenPresenter.loadRoom(pushPmid);
                                            }
                                        }
                                    });
                        }
                        break;
                    // A result for this user refreshes the balance, and any result reloads the
                    // room; control then falls through to the default break.
                    case "global_action_hw_result_notinfication":
                        roomEvent = event.getMessage();
                        if (roomEvent != null && roomEvent.getUid() == halloweenPresenter.getUserInfo().getUid() && userInfoPresenter != null) {
                            userInfoPresenter.requestUserInfo();
                        }
                        if (halloweenPresenter != null) {
                            halloweenPresenter.loadRoom(pushPmid);
                        }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logInfo("" + e.getMessage());
        }
    }

    /**
     * Slides both panels back to 0 and records that the tools are shown.
     */
    @Override
    public void showToolPanels() {
        showTools = true;
        goldLayout.animate().translationX(0);
        toolsLayout.animate().translationX(0);
        hideToolsIcon.setImageResource(R.drawable.mb_play_buyu_icon_menu_arrow);
    }

    /**
     * Stores the state in playerStatus and switches the start button, control keys, countdown,
     * status and ad panels to match. Maintenance hides the ad and countdown; not playing shows
     * start and ad; another holder shows the busy start button and that player's avatar; playing
     * shows the controls.
     */
    protected void updatePlayerState(int state) {
        playerStatus = state;
        B_StartGameButton startButton = startButtons.get(0);

        // State -1 means maintenance, 0 means not playing, 1 means the chosen seat is held by
        // another player, and 2 means this user is playing. playerStatus keeps the value for
        // showNormalLayout and showSimpleLayout.
        switch (state) {
            case -1:
                // 维护中
                TLog.logInfo("维护中");
                countdownView.setText("");
                cutdownLayout.setVisibility(View.GONE);
                statusImageView.setVisibility(View.VISIBLE);
                adAwardLayout.setVisibility(View.INVISIBLE);
                updatePlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), -1);
                break;
            case 0:
                // 不在游戏中
                TLog.logInfo("不在游戏中");

                controlKeyLayout.setVisibility(View.GONE);
                startKeyLayout.setVisibility(View.VISIBLE);
                countdownView.setText("");
                cutdownLayout.setVisibility(View.GONE);
                statusImageView.setVisibility(View.VISIBLE);
                adAwardLayout.setVisibility(View.VISIBLE);
                startButton.showNormal();
                //房间信息
                if (roomInfo != null) {
                    updatePlayers(roomInfo, roomInfo.getPlayer());
                }
                updatePlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 0);
                break;
            case 1:
                // 不在线上游戏或者其他人在玩
                TLog.logInfo("我不在线上游戏或者其他人在玩");

                controlKeyLayout.setVisibility(View.GONE);
                startKeyLayout.setVisibility(View.VISIBLE);
                countdownView.setText("");
                cutdownLayout.setVisibility(View.GONE);
                statusImageView.setVisibility(View.VISIBLE);
                adAwardLayout.setVisibility(View.INVISIBLE);
                startButton.setOtherStartingGame(UIUtil.getString(getActivity(), R.string.mb_play_game_room_no_empty));

                //房间信息
                if (gameController.getStartBean() == null) {
                    countdownView.setText("");
                }
                if (roomInfo != null) {
                    updatePlayers(roomInfo, roomInfo.getPlayer());
                    List<PlayerBean> players = roomInfo.getPlayer();
                    // Shows the avatar of whoever occupies the selected seat with a generic
                    // other-player name.
                    for (int i = 0; i < players.size(); i++) {
                        PlayerBean playerBean = players.get(i);
                        if (playerBean.getLocation() == gameController.getSelectedIndex()) {
                            updatePlayerInfo("其它玩家", playerBean.getAvatar(), 1);
                        }
                    }
                }
                break;
            case 2:
                // 在线上游戏
                TLog.logInfo("我自己在玩");

                controlKeyLayout.setVisibility(View.VISIBLE);
                startKeyLayout.setVisibility(View.GONE);
                cutdownLayout.setVisibility(View.VISIBLE);
                statusImageView.setVisibility(View.GONE);
                adAwardLayout.setVisibility(View.INVISIBLE);
                startButton.showStarting();

                //房间信息
                if (gameController.getStartBean() == null) {
                    countdownView.setText("");
                }
                if (roomInfo != null) {
                    updatePlayers(roomInfo, roomInfo.getPlayer());
                }
                updatePlayerInfo(halloweenPresenter.getUserInfo().getNickname(), halloweenPresenter.getUserInfo().getAvatar(), 2);
                break;
        }
    }

    /**
     * Positions the seat marker over one of four seats and starts its bounce. h is the root height
     * scaled by the fixed factor, and lineWidth centres that width inside the root. Example: root
     * 2340x1080 gives h 1920 and lineWidth 210. Seat 1 then gives dx 1920*56/640 = 168, so
     * leftMargin is 378, and seat 2 gives dx 645 and leftMargin 855.
     */
    public void placeControlView(int location, View view) {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        int w = rootLayout.getWidth();
        int h = (int) (rootLayout.getHeight() * 1.77777777778f);
        // 实际偏离值
        int lineWidth = (w - h) / 2;
        int dx;
        switch (location) {
            case 1:
                dx = h * 56 / 640;
                break;
            case 2:
                dx = h * 215 / 640;
                break;
            case 3:
                dx = h * 375 / 640;
                break;
            case 4:
                dx = h * 535 / 640;
                break;
            // Any seat outside 1 to 4, including -1 and 0, uses the seat 1 offset.
            default:
                dx = h * 56 / 640;
                break;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = lineWidth + dx;
        view.setLayoutParams(params);

        // Cancels a running bounce before building a new one so two animations never drive the
        // marker together.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // 属性动画 -->图片start
        ObjectAnimator add1 = ObjectAnimator.ofFloat(view, "translationY", 80, 0);
        add1.setRepeatCount(ValueAnimator.INFINITE);
        add1.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator add2 = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        add2.setRepeatCount(ValueAnimator.INFINITE);
        add2.setRepeatMode(ValueAnimator.REVERSE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(add1).with(add2);
        animatorSet.start();
    }

    /**
     * Maps a touched pad sector to forward, back, left, right or stop and highlights only that
     * arrow. Moves are queued only while a round is running; otherwise the arrows still highlight
     * but nothing is sent.
     */
    private B_HWRemoteControlMenu.MenuListener menuListener = new B_HWRemoteControlMenu.MenuListener() {
        @Override
        public void onSectorTouched(int state) {
            if (halloweenPresenter != null) {
                String direction = null;
                switch (state) {
                    case B_HWRemoteControlMenu.STATE_TOP:
                        direction = "forward";
                        arrowUpView.setSelected(true);
                        arrowDownView.setSelected(false);
                        arrowLeftView.setSelected(false);
                        arrowRightView.setSelected(false);
                        break;
                    case B_HWRemoteControlMenu.STATE_BOTTOM:
                        direction = "back";
                        arrowUpView.setSelected(false);
                        arrowDownView.setSelected(true);
                        arrowLeftView.setSelected(false);
                        arrowRightView.setSelected(false);
                        break;
                    case B_HWRemoteControlMenu.STATE_LEFT:
                        direction = "left";
                        arrowUpView.setSelected(false);
                        arrowDownView.setSelected(false);
                        arrowLeftView.setSelected(true);
                        arrowRightView.setSelected(false);
                        break;
                    case B_HWRemoteControlMenu.STATE_RIGHT:
                        direction = "right";
                        arrowUpView.setSelected(false);
                        arrowDownView.setSelected(false);
                        arrowLeftView.setSelected(false);
                        arrowRightView.setSelected(true);
                        break;
                    default:
                        direction = "stop";
                        arrowUpView.setSelected(false);
                        arrowDownView.setSelected(false);
                        arrowLeftView.setSelected(false);
                        arrowRightView.setSelected(false);
                        break;
                }
                if (gameController.getStartBean() != null) {
                    halloweenPresenter.queueAction(pushPmid, pmid, direction, gameController.getSelectedIndex());
                }
            }
        }

        // Releasing the pad sends stop during a round and clears all arrow highlights either way.
        @Override
        public void onCancel() {
            if (gameController.getStartBean() != null) {
                //停止
                halloweenPresenter.queueAction(pushPmid, pmid, "stop", gameController.getSelectedIndex());
            }
            arrowUpView.setSelected(false);
            arrowDownView.setSelected(false);
            arrowLeftView.setSelected(false);
            arrowRightView.setSelected(false);
        }
    };
}
