/*
 * Runs the coin-pusher game screen on top of BaseVideoGameActivity. It renders room state from
 * player-info responses, sends button clicks to PushGamePresenter, and reacts to presenter
 * callbacks and to GameMessageEvent messages on the EventBus. Five controller objects hold the
 * state of each sub-feature (push round, golden egg, treasure box, hand-up, book machine), and the
 * callbacks and timers below share that state. applyPlayerStatus and updateControlState turn
 * numeric states into view visibility. A round starts in updatePushStart, each accepted coin
 * restarts a CountDownTimer, and showPushGoldState ends the round; book-machine mode (gameMode 3)
 * adds a separate ticket timer on top of that flow.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BookMachineTicketChangeEvent;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.TimerMessageEvent;
import com.ql.prizeclaw.commen.event.UpdateConfigEvent;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.SoundPoolUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.GameAwardView;
import com.ql.prizeclaw.commen.widget.GoldenProgressView;
import com.ql.prizeclaw.commen.widget.SimpleAnimatorListener;
import com.ql.prizeclaw.commen.widget.StartGameButton;
import com.ql.prizeclaw.commen.widget.StripeProgressView;
import com.ql.prizeclaw.commen.widget.StrokeTextView;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.GoldenEggMes;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.bean.WsMes;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketConut;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.GameBoxResultBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.HandUpPayConfig;
import com.ql.prizeclaw.mvp.model.entiy.PlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.TreasureBoxActivityConfig;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.BookMachineTicketConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketConfigView;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.IHeroRankMessageView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.bean.BookMachineConsumeResult;
import com.ql.prizeclaw.playmodule.bean.BookMachineController;
import com.ql.prizeclaw.playmodule.bean.BookMachineResult;
import com.ql.prizeclaw.playmodule.bean.GoldenController;
import com.ql.prizeclaw.playmodule.bean.HandUpController;
import com.ql.prizeclaw.playmodule.bean.PushGameController;
import com.ql.prizeclaw.playmodule.bean.TreasureBoxController;
import com.ql.prizeclaw.playmodule.dialog.BookMachineAgainGameTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineFinishGameTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineFinishResultDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineTicketConsumeDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishKgoldDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishStoreDialog;
import com.ql.prizeclaw.playmodule.dialog.GameWinningTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.HandUpListGameDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingPushExplainDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingPushExplainDialog2;
import com.ql.prizeclaw.playmodule.dialog.QuitGameTipsDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.PushGamePresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IPushGameView;
import com.ql.prizeclaw.playmodule.timer.HandUpTimerPresenter;
import com.ql.prizeclaw.playmodule.timer.IHandIpTimerView;
import com.ql.prizeclaw.playmodule.util.AnimationUtil;
import com.ql.prizeclaw.playmodule.util.CutDwonUtil;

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
 * Implements several view interfaces so that every presenter built in createPresenter can call
 * back into this one screen. The long-click listener is registered only on the push area, where a
 * long press turns auto push on.
 */
public class PushGameActivity extends BaseVideoGameActivity implements IPushGameView,
        IUserInfoView, IConfigInfoView, IBookMachineTicketConfigView, IHeroRankMessageView, IHandIpTimerView, View.OnLongClickListener {

    public static final int MAX_PUSH_COUNT = 10;

    // ==================== 控制器 ====================
    private PushGameController pushController = new PushGameController();
    /**
     * Golden-egg state shared by showGoldenEgg, startEggCountdown, showPushGoldCount,
     * showEggResult and closeGoldenEgg: the 10 ms countdown interval, the hit count kept as egg
     * type, the prize result, the showing and auto-play flags, and three frame animations.
     */
    private GoldenController goldenController = new GoldenController();
    /**
     * Treasure-box flags: active (the activity is on), open (a full box can be claimed) and
     * finished (claimed, so progress updates are skipped).
     */
    private TreasureBoxController treasureBoxController = new TreasureBoxController();
    /**
     * Hand-up state: the pay package list from the room's keep_settings, the open list dialog, the
     * hand-up player, and the last refresh time used to space out room refreshes triggered by
     * hand-up messages.
     */
    private HandUpController handUpController = new HandUpController();
    /**
     * The same instance is passed to PushGamePresenter in createPresenter, so the presenter and
     * this screen read and change one shared ticket list, consume count, active flag and ticket
     * timer.
     */
    private BookMachineController bookMachineController = new BookMachineController();

    // ==================== P层 ====================  
    private PushGamePresenter pushPresenter;
    /**
     * These presenters are created in createPresenter and set back to null in clearGameState,
     * which is why most calls check them for null first.
     */
    private UserInfoPresenter userInfoPresenter;
    private ConfigInfoPresenter configInfoPresenter;
    private HandUpTimerPresenter handUpTimerPresenter;
    private BookMachineTicketConfigPresenter bookMachineTicketConfigPresenter;

    // ==================== 状态 ====================  
    private int pushState = 0;
    /**
     * 游戏计费模式,1 金币,2 钻石,3 包机
     */
    private int gameMode = 1;
    /**
     * 最后一次的游戏倒计时数
     */
    private long lastCountdownSeconds;
    /**
     * Latest room snapshot written by showPushPlayer; it stays null until the first player-info
     * response, so click handlers check it before use. updatePushStart also writes status 3 into
     * it locally, without waiting for the server.
     */
    private GameRoomInfo roomInfo;
    /**
     * Set by showConfigInfo. While it is null, refreshUserBalance and onBookMachineTicketChange
     * skip the ticket reload, and showBookMachineTickets builds no tickets.
     */
    private ConfigInfoBean configInfo;
    /**
     * Kept so that opening a new winning dialog, onPushFinished and clearGameState can all dismiss
     * the one currently shown.
     */
    private GameWinningTipsDialog winningTipsDialog;

    // ==================== View 引用 ====================  
    private TextView autoButtonText;
    /**
     * View references are filled in initViews; the base class supplies the other views used here,
     * such as tvGameTimeCountdown and tvPlayerGoldCost.
     */
    private StartGameButton startGameButton;
    private StrokeTextView critText;
    private StrokeTextView handUpText;
    private StrokeTextView handUpCountdownText;
    private View handUpControlLayout;
    private View handUpControlBody;
    private View cancelHandUpTipsLayout;
    private View rootView;
    private TextView tipsText;
    private TextView costTipsText;
    private View heroRankLayout;
    private View heroRankTipsDot;
    private View bookMachineLayout;
    private View bookMachineResultLayout;
    private View checkAwardLayout;
    private ImageView animImage;
    private TextView ticketTimeText;
    private TextView ticketCountText;
    private TextView bookMachineGoldResultText;
    private View boxLayout;
    private StripeProgressView boxProgressView;
    private ImageView boxImage;
    private ImageView boxOpenImage;
    private GameAwardView goldAwardView;
    private View goldenEggLayout;
    private ImageView closeGoldenImage;
    private GoldenProgressView goldenProgressView;
    private View goldenPrizeLayout;
    private ImageView eggLightImage;
    private ImageView prizeLightImage;
    private TextView eggSumText;
    private TextView eggTimeText;
    private TextView eggPrizeNameText;
    private ImageView eggHammerImage;
    private ImageView eggImage;
    private ImageView eggBgBottomImage;
    private ImageView eggPrizeImage;

    // ==================== 子组件 ====================  
    private Disposable eggDelayDisposable;          // 他人结束游戏后延迟刷新
    /**
     * Round inactivity timer. startPushCountdown rebuilds it after a start, after each accepted
     * coin and after each gain; when it runs out, startPushGold ends the round.
     */
    private CountDownTimer pushCountDownTimer;
    private Disposable countdownDisposable;          // 挂机倒计时结束后延迟刷新

    /**
     * Only the hit counts 0, 5, 10, 15 and 20 change the egg picture, and any other count keeps
     * the current one. As coins come in, the egg therefore steps through five pictures, for
     * example at hits 5 and 10.
     */
    private void updateEggStatusImage() {
        switch (goldenController.getEggType()) {
            case 0:
                eggImage.setImageResource(R.drawable.play_egg_ic_status_1);
                break;
            case 5:
                eggImage.setImageResource(R.drawable.play_egg_ic_status_2);
                break;
            case 10:
                eggImage.setImageResource(R.drawable.play_egg_ic_status_3);
                break;
            case 15:
                eggImage.setImageResource(R.drawable.play_egg_ic_status_4);
                break;
            case 20:
                eggImage.setImageResource(R.drawable.play_egg_ic_status_5);
                break;
        }
    }

    // ==================== HandUp 列表点击 ====================
    OnClickItemViewListener<HandUpPayConfig> handUpListClickListener = new OnClickItemViewListener<HandUpPayConfig>() {
        @Override
        public void onClickItemView(BasePresenterDialogFragment dialogFragment, int position, HandUpPayConfig data) {
            // Picking a hand-up package closes the list dialog and sends the package ksid with the
            // room pmid to pushGold; a null item is ignored, and the dialog then stays open.
            if (data != null) {
                handUpController.dismissDialog();
                pushPresenter.pushGold(data.getKsid(), pmid);
            }
        }
    };

    /**
     * A consume count of 0 (no ticket in use) opens the ticket-use dialog. A count of 2, which the
     * ticket timer sets in the last maxCount seconds, offers renewal. Any other count, such as 1
     * early in a ticket, shows a can't-continue toast. Nothing happens at all once the controller
     * is active, which the ticket timer's onFinish sets.
     */
    private void onBookMachineClick() {
        if (bookMachineController.isActive()) {
            return;
        }

        if (bookMachineController.getConsumeCount() == 0) {
            BookMachineTicketConsumeDialog.newInstance()
                    .show2(getSupportFragmentManager());
        } else if (bookMachineController.getConsumeCount() == 2) {
            BookMachineAgainGameTipsDialog.newInstance()
                    .show2(getSupportFragmentManager());
        } else {
            ToastUtils.showShort(getActivity(),
                    UIUtil.getString(getActivity(), R.string.app_pay_bj_btn_use_can_not_continue));
        }
    }

    /**
     * Only caches views and adjusts the chat layout; click listeners are attached separately in
     * initListeners.
     */
    private void initViews() {
        // 查找所有视图
        goldenEggLayout = findViewById(R.id.layout_golden_egg);
        eggSumText = findViewById(R.id.tv_golden_egg_sum);
        eggTimeText = findViewById(R.id.tv_golden_egg_time);
        eggHammerImage = findViewById(R.id.iv_golden_egg_hammer);
        eggImage = findViewById(R.id.iv_golden_egg);
        goldenProgressView = findViewById(R.id.iv_golden_egg_progress);
        eggPrizeImage = findViewById(R.id.iv_golden_egg_prize_img);
        eggBgBottomImage = findViewById(R.id.iv_play_egg_bg_bottom);
        eggPrizeNameText = findViewById(R.id.tv_golden_egg_prize_name);
        goldenPrizeLayout = findViewById(R.id.layout_golden_prize);
        eggLightImage = findViewById(R.id.iv_play_egg_light);
        prizeLightImage = findViewById(R.id.iv_play_prize_light);
        closeGoldenImage = findViewById(R.id.iv_close_golden);
        bookMachineResultLayout = findViewById(R.id.layout_book_machine_result_ticket);
        bookMachineLayout = findViewById(R.id.layout_book_machine);
        bookMachineGoldResultText = findViewById(R.id.tv_book_machine_gold_result);
        ticketTimeText = findViewById(R.id.tv_ticket_time);
        ticketCountText = findViewById(R.id.tv_ticket_count);
        goldAwardView = findViewById(R.id.view_gold_award2);
        // 宝箱
        boxLayout = findViewById(R.id.layout_box);
        boxProgressView = findViewById(R.id.box_progress);
        boxImage = findViewById(R.id.iv_box_img);
        boxOpenImage = findViewById(R.id.iv_box_img_open);
        critText = findViewById(R.id.stv_crit);
        critText.setStrokeWidth(2);
        // 自动推币
        autoButtonText = findViewById(R.id.btn_operate_auto);
        handUpText = findViewById(R.id.tv_hand_up_text);
        handUpCountdownText = findViewById(R.id.tv_hand_up_cutdown);
        handUpControlLayout = findViewById(R.id.layout_control_hand_up);
        handUpControlBody = findViewById(R.id.layout_control_hand_up_body);
        cancelHandUpTipsLayout = findViewById(R.id.layout_cancel_hand_up_tips);
        rootView = findViewById(R.id.root_view);
        // 公共提示
        tipsText = findViewById(R.id.layout_tips);
        costTipsText = findViewById(R.id.layout_cost_tips);
        startGameButton = findViewById(R.id.start_game_button);
        // 英雄榜入口
        heroRankLayout = findViewById(R.id.layout_hero_rank);
        heroRankTipsDot = findViewById(R.id.view_hero_rank_tips_dot);
        checkAwardLayout = findViewById(R.id.layout_click_check_award);
        animImage = findViewById(R.id.iv_anim);
        // 发消息按钮
        View chatView = findViewById(R.id.btn_show_chat);
        View chatListView = findViewById(R.id.rv_chat_list);
        // Both chat views are lifted to dp_156 above the bottom so they clear the push controls.
        // The casts require both views to sit in a RelativeLayout.
        RelativeLayout.LayoutParams chatLayoutParams = (RelativeLayout.LayoutParams) chatView.getLayoutParams();
        RelativeLayout.LayoutParams imMapLayoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
        chatLayoutParams.bottomMargin = UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_156);
        imMapLayoutParams.bottomMargin = UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_156);
        chatView.setLayoutParams(chatLayoutParams);
        chatListView.setLayoutParams(imMapLayoutParams);
    }

    /**
     * Runs for each accepted coin while the egg is showing. It plays the hammer swing and egg
     * wobble, then clamps the displayed count at 20 so the bar never goes past its maximum; for
     * example, 23 hits display as 20/20.
     */
    private void refreshEggProgress() {
        AnimationUtil.rotate(eggHammerImage, 300, 0.0F, -22.0F, 0.0F);
        AnimationUtil.rotate(eggImage, 500, 0.0F,
                15.0F, 0.0F, -15.0F, 0.0F);

        int showProgress = Math.min(goldenController.getEggType(), 20);
        goldenProgressView.setProgress(showProgress);
        eggSumText.setText(UIUtil.formatString(getActivity(), R.string.play_game_egg_progress,
                showProgress, 20));
        updateEggStatusImage();
        // Only the exact count 20 requests the prize. requestGoldenEggIfReady also checks the
        // showing flag, so the prize is requested at most once per egg.
        if (goldenController.getEggType() == 20) {
            requestGoldenEggIfReady();
        }
    }

    /**
     * 有人取消挂机后刷新房间信息
     */
    private void refreshRoomAfterCancelHandUp() {
        // The timestamp lets the hand-up message handlers in onGameMessage skip another refresh
        // for 3 s when a message names this user or no user.
        handUpController.setLastUpdateTime(System.currentTimeMillis());
        pushPresenter.requestPlayerInfo(pmid);
    }

    /**
     * 有人挂机刷新房间信息
     */
    private void refreshRoomAfterHandUp() {
        logState("有人挂机中  ");
        // Same stamp-then-refresh pattern as the cancel case, so the two message types share a
        // single 3 s window.
        handUpController.setLastUpdateTime(System.currentTimeMillis());
        pushPresenter.requestPlayerInfo(pmid);
    }

    /**
     * The showing flag is cleared before the request, so the countdown reaching zero and the 20th
     * hit cannot both request. lastStatus holds the round's record id, which updatePushStart and
     * showPushGoldState set.
     */
    private void requestGoldenEggIfReady() {
        if (goldenController.isShowing()) {
            goldenController.setShowing(false);
            pushPresenter.requestGoldenEgg(this.lastStatus);
        }
    }

    /**
     * Puts egg state and every egg view back to rest. The interval goes to 1000 ticks of 10 ms (10
     * s), the hit count to 0 and the result to null, auto-play is turned off and all three frame
     * animations are stopped. Called before each new egg is shown and after each one closes.
     */
    private void resetGoldenEgg() {
        goldenController.setAutoPlay(false);
        goldenController.setInterval(1000L);
        goldenController.setEggType(0);
        goldenController.setEggResult(null);

        goldenProgressView.setProgress(0);
        eggSumText.setText(UIUtil.formatString(getActivity(), R.string.play_game_egg_progress,
                0, 20));
        // Matches the 1000-tick interval; the countdown writes its own digits from its first tick
        // onward.
        eggTimeText.setText("10:00");
        eggPrizeNameText.setText("");

        goldenPrizeLayout.setVisibility(View.INVISIBLE);
        eggSumText.setVisibility(View.INVISIBLE);
        eggTimeText.setVisibility(View.INVISIBLE);
        eggHammerImage.setVisibility(View.INVISIBLE);
        eggImage.setVisibility(View.VISIBLE);
        eggBgBottomImage.setVisibility(View.VISIBLE);
        goldenProgressView.setVisibility(View.INVISIBLE);
        closeGoldenImage.setVisibility(View.INVISIBLE);

        // Clearing the drawables drops any frame animation still attached before the first-stage
        // picture is set again.
        eggLightImage.setImageDrawable(null);
        prizeLightImage.setImageDrawable(null);
        eggImage.setImageDrawable(null);
        eggImage.setImageResource(R.drawable.play_egg_ic_status_1);

        goldenController.stopOpenAnim();
        goldenController.stopWinAnim();
        goldenController.stopLoopAnim();

        // Slides the prize panel back down, shrinks the bottom glow to zero and returns the egg to
        // offset 0 in short animations, so showGoldenEgg's drop-in and glow growth start from
        // these positions.
        animatePrizeLayout(false);
        AnimationUtil.scaleX(eggBgBottomImage, 50, 0.0F);
        AnimationUtil.scaleY(eggBgBottomImage, 50, 0.0F);
        AnimationUtil.translationY(eggImage, 50L, 0.0F);
    }

    /**
     * Replaces the egg with the opening frame animation and starts the looping light behind the
     * prize. It fills in the name and cover from the stored result when there is one, slides the
     * prize panel up, and 3 s later closes the egg without animation.
     */
    private void showGoldenPrize() {
        eggImage.clearAnimation();
        eggImage.setImageDrawable(null);
        goldenController.loadOpenAnim(getActivity(), R.drawable.golden_rose_prize);
        eggImage.setImageDrawable(goldenController.getOpenAnim());
        goldenController.getOpenAnim().start();

        eggLightImage.setImageDrawable(null);
        prizeLightImage.setImageDrawable(null);
        goldenController.loadLoopAnim(getActivity(), R.drawable.golden_prize_light);
        prizeLightImage.setImageDrawable(goldenController.getLoopAnim());
        goldenController.getLoopAnim().start();

        eggTimeText.setText("");
        closeGoldenImage.setVisibility(View.INVISIBLE);
        goldenPrizeLayout.setVisibility(View.VISIBLE);
        if (goldenController.getEggResult() != null) {
            eggPrizeNameText.setText(String.valueOf(goldenController.getEggResult().getName()));
            ImageUtil.loadImage(getActivity(), goldenController.getEggResult().getCover(), eggPrizeImage);
        }

        animatePrizeLayout(true);
        // Posted on eggImage, so it runs on the UI thread. closeGoldenEgg(false) hides the layout
        // and calls resetGoldenEgg.
        eggImage.postDelayed(() -> closeGoldenEgg(false), 3000L);
    }

    private void resetBookMachine() {
        bookMachineController.cancelTimer();
    }

    /**
     * The field is set to null after cancelling, so startPushCountdown and later checks see no
     * round timer.
     */
    private void cancelCountdownTimer() {
        if (pushCountDownTimer != null) {
            pushCountDownTimer.cancel();
            pushCountDownTimer = null;
        }
    }

    /**
     * With no ticket in use, shows the asset panels for the billing mode. Diamond mode (2) shows
     * cash and diamond, gold mode (1) shows score and gold, and mode 3 only restores score and
     * hides cash. With a ticket in use (count 1 or 2), it shows the ticket result panel and hides
     * score and cash.
     */
    private void updateBookMachineViews() {
        if (bookMachineController.getConsumeCount() == 0) {
            if (gameMode == 2) {
                layoutCash.setVisibility(View.VISIBLE);
                layoutScore.setVisibility(View.INVISIBLE);
                layoutGold.setVisibility(View.INVISIBLE);
                layoutDiamond.setVisibility(View.VISIBLE);
            } else if (gameMode == 1) {
                layoutScore.setVisibility(View.VISIBLE);
                layoutCash.setVisibility(View.INVISIBLE);
                layoutGold.setVisibility(View.VISIBLE);
                layoutDiamond.setVisibility(View.INVISIBLE);
            } else if (gameMode == 3) {
                layoutScore.setVisibility(View.VISIBLE);
                layoutCash.setVisibility(View.INVISIBLE);
            }

            // Resets the label to the plain ticket text, because the remaining-time text is
            // written only while a ticket timer is ticking.
            ticketTimeText.setText(UIUtil.getString(getActivity(), R.string.app_pay_bj_ticket));
            bookMachineResultLayout.setVisibility(View.GONE);
        } else {
            bookMachineResultLayout.setVisibility(View.VISIBLE);
            layoutScore.setVisibility(View.INVISIBLE);
            layoutCash.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetPushView() {
        // The check-award button and its frame animation show only while a round is running and
        // this user is playing (playerStatus 2); otherwise onPushFinished hides the button and any
        // winning dialog.
        if (pushController.getPushStart() != null && playerStatus == 2) {
            checkAwardLayout.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable)
                    getResources().getDrawable(R.drawable.game_winning_btn_anim);
            animImage.setBackground(animationDrawable);
            // start is only called when the drawable is non-null and not already running, so
            // calling this again on a repeated show-button message doesn't restart the frames.
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            onPushFinished();
        }
    }

    @Override
    public void onPushFinished() {
        checkAwardLayout.setVisibility(View.GONE);
        if (winningTipsDialog != null) {
            winningTipsDialog.dismiss();
        }
    }

    @Override
    public void initListeners() {
        // Every view listed here sends its clicks to onClickEvent through this activity. The push
        // area also gets the long-click listener, so holding it starts auto push.
        super.initListeners();
        findViewById(R.id.start_game_button).setOnClickListener(this);
        findViewById(R.id.layout_operate_push).setOnClickListener(this);
        findViewById(R.id.btn_push_many_coin).setOnClickListener(this);
        findViewById(R.id.btn_operate_auto).setOnClickListener(this);
        findViewById(R.id.btn_operate_normal).setOnClickListener(this);
        findViewById(R.id.layout_hand_up).setOnClickListener(this);
        findViewById(R.id.layout_control_hand_up_body).setOnClickListener(this);
        findViewById(R.id.layout_cancel_hand_up_tips).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.iv_close_golden).setOnClickListener(this);
        findViewById(R.id.iv_box_img).setOnClickListener(this);
        findViewById(R.id.iv_box_img_open).setOnClickListener(this);
        findViewById(R.id.layout_book_machine).setOnClickListener(this);
        findViewById(R.id.layout_hero_rank).setOnClickListener(this);
        findViewById(R.id.layout_click_check_award).setOnClickListener(this);
        findViewById(R.id.layout_operate_push).setOnLongClickListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // destroyed is reset before the views are looked up, because timer callbacks and event
        // handlers check it before they touch views.
        this.destroyed = false;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_game_push_play;
    }

    @Override
    public IBasePresenter createPresenter() {
        // pushPresenter receives the shared bookMachineController and the game type. It is also
        // stored in the base presenter field and returned as the main presenter, while the other
        // four presenters only hold this view.
        super.createPresenter();
        pushPresenter = new PushGamePresenter(this, bookMachineController, gameType);
        userInfoPresenter = new UserInfoPresenter(this);
        configInfoPresenter = new ConfigInfoPresenter(this);
        handUpTimerPresenter = new HandUpTimerPresenter(this);
        bookMachineTicketConfigPresenter = new BookMachineTicketConfigPresenter(this);
        presenter = pushPresenter;
        return pushPresenter;
    }

    @Override
    public void restartGame() {
        // Stops gold polling and calls startPushGold with true. The round timer's onFinish and
        // onMaintainDialogConfirm call the same method with false.
        if (pushPresenter != null) {
            pushPresenter.stopGoldTimer();
            pushPresenter.startPushGold(pmid, gameMode, true);
        }
    }

    @Override
    public void refreshUserBalance() {
        // 推币机查询余额
        if (playerStatus == 2 && pushPresenter != null) {
            pushPresenter.queryGold(pmid);
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
        // 显示包机
        if (configInfo != null && roomInfo != null) {
            if (configInfo.getShow_pusher_roll() == 1
                    && roomInfo.getIs_kgold() != 1 && bookMachineTicketConfigPresenter != null) {
                bookMachineTicketConfigPresenter.loadTicketConfig(0);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        // One dispatcher keyed by view id. Most actions need roomInfo or a running round (a
        // non-null start bean) and otherwise show the please-start-game toast.
        if (view.getId() == R.id.btn_refresh_data) {
            logState("刷新");
        } else if (view.getId() == R.id.start_game_button) {
            // Starting needs checkOperate to pass, a click that isn't too fast, and a loaded
            // stream (playStarted). A room with status 4, which is the hand-up state in
            // showPushPlayer, refuses the start with the hand-up toast, as does a room not yet
            // loaded.
            if (checkOperate() && !ClickUtil.isFastClick()) {
                if (playStarted) {
                    if (roomInfo != null && roomInfo.getStatus() != 4) {
                        leaveImGroup();
                        pushPresenter.startGame(pmid);
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_hand_up_tips));
                    }
                } else {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_c_camera_not_load));
                }

            }
        } else if (view.getId() == R.id.btn_operate_normal) {
            // The normal button ends a running round through requestGameQuit.
            if (pushController.getPushStart() != null) {
                pushPresenter.requestGameQuit(pmid);
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_operate_push) {
            // 推币
            if (pushController.getPushStart() != null && roomInfo != null) {
                // Single push. The auto-push check below still runs afterwards, so a tap during
                // auto mode pushes once and also turns auto mode off.
                pushPresenter.requestGamePush(pmid);
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
            }
            // 停止自动
            if (pushController.isAutoPush()) {
                // Leaving auto mode restores the button label and the per-push gold cost text that
                // the long press replaced, then stops polling before clearing the flag.
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
                autoButtonText.setSelected(false);
                if (tvPlayerGoldCost != null && roomInfo != null) {
                    tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                            roomInfo.getCost_gold()));
                }
                pushPresenter.stopPollTimer();
                pushController.setAutoPush(false);
            }
        } else if (view.getId() == R.id.btn_push_many_coin) {
            // 推币
            if (System.currentTimeMillis() - pushController.getLastPushTime() > 1000L) {
                // Multi push is throttled: a tap within 1000 ms of the last accepted tap is only
                // logged. The time is recorded before the round check, so a tap that only shows
                // the toast also starts a new 1 s window.
                pushController.setLastPushTime(System.currentTimeMillis());
                if (pushController.getPushStart() != null && roomInfo != null) {
                    pushPresenter.requestGamePushMulti(pmid);
                } else {
                    ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
                }
            } else {
                TLog.logInfo("拍3次币 时间缓冲");
            }
            // 停止自动
            if (pushController.isAutoPush()) {
                // Same auto-push shutdown as in the single push branch.
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
                autoButtonText.setSelected(false);
                if (tvPlayerGoldCost != null && roomInfo != null) {
                    tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                            roomInfo.getCost_gold()));
                }
                pushPresenter.stopPollTimer();
                pushController.setAutoPush(false);
            }
        } else if (view.getId() == R.id.btn_operate_auto) {
            // 自动推币
            if (pushController.getPushStart() != null) {
                // Toggles auto push: the label and selected state flip, and polling starts or
                // stops before the flag is inverted. Unlike the long press, this branch leaves the
                // cost text unchanged.
                if (pushController.isAutoPush()) {
                    autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
                    autoButtonText.setSelected(false);
                    pushPresenter.stopPollTimer();
                } else {
                    autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto_cancel));
                    autoButtonText.setSelected(true);
                    pushPresenter.startPollTimer(pmid);
                }
                pushController.setAutoPush(!pushController.isAutoPush());
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
            }
        } else if (view.getId() == R.id.layout_paly_way) {
            // 游戏玩法
            if (roomInfo != null) {
                PlayingPushExplainDialog2.newInstance(roomInfo.getClassify(), roomInfo, gameMode)
                        .show2(getSupportFragmentManager());
            }
        } else if (view.getId() == R.id.layout_hand_up) {
            // 挂机按钮
            if (roomInfo != null) {
                // Status 4 (hand-up) shows one toast to the owner and another to everyone else.
                // Status 3 opens the package list only after a coin has been accepted this round
                // (pushState 2, set in showPushGoldCount). Status 1 shows the play_game_fix toast.
                if (roomInfo.getStatus() == 4) {
                    if (roomInfo.getKeepUid() == pushPresenter.getUserInfo().getUid()) {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_hand_up_tips));
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_game_error_hand_up));
                    }
                } else if (roomInfo.getStatus() == 3) {
                    if (pushState == 2) {
                        // Passes the pay configs taken from the room's keep_settings in
                        // showPushPlayer. The dialog is stored on the controller so that choosing
                        // an item can dismiss it.
                        HandUpListGameDialog listGameDialog = HandUpListGameDialog.newInstance((ArrayList) handUpController.getPayConfigs(), pmid);
                        listGameDialog.show2(getSupportFragmentManager());
                        listGameDialog.setOnItemClickListener(handUpListClickListener);
                        handUpController.setListDialog(listGameDialog);
                    }
                } else if (roomInfo.getStatus() == 1) {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_fix));
                }
            }
        } else if (view.getId() == R.id.iv_close_golden) {
            // Sends requestGameEnd with the current record id; the egg views themselves are not
            // touched here.
            pushPresenter.requestGameEnd(this.lastStatus);
        } else if (view.getId() == R.id.iv_box_img || view.getId() == R.id.iv_box_img_open) {
            // Tapping the box is a shortcut: an idle user triggers the start button, a hand-up
            // room forwards to the hand-up body, and otherwise only an open box with the activity
            // active is claimed through requestGameBox.
            if (playerStatus == 0) {
                findViewById(R.id.start_game_button).performClick();
            } else if (roomInfo != null && roomInfo.getStatus() == 4) {
                findViewById(R.id.layout_control_hand_up_body).performClick();
            } else if (treasureBoxController.isBoxOpen() && treasureBoxController.isBoxActive()) {
                pushPresenter.requestGameBox(this.lastStatus);
            }
        } else if (view.getId() == R.id.root_view) {
            // Any tap that reaches the root view hides the cancel-hand-up prompt.
            cancelHandUpTipsLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.layout_control_hand_up_body) {
            if (roomInfo != null) {
                // Only the hand-up owner (keepUid equal to this user's uid) sees the cancel
                // prompt; other users get the error toast.
                if (roomInfo.getStatus() == 4) {
                    if (roomInfo.getKeepUid() == pushPresenter.getUserInfo().getUid()) {
                        cancelHandUpTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_game_error_hand_up));
                    }
                } else if (roomInfo.getStatus() == 1) {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_fix));
                }
            }
        } else if (view.getId() == R.id.tv_cancel) {
            cancelHandUpTipsLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_ok) {
            if (roomInfo != null) {
                // Confirming the prompt sends requestGameStart for the owner and hides the prompt;
                // a non-owner only gets the error toast.
                if (roomInfo.getStatus() == 4) {
                    if (roomInfo.getKeepUid() == pushPresenter.getUserInfo().getUid()) {
                        pushPresenter.requestGameStart(pmid);
                        cancelHandUpTipsLayout.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_game_error_hand_up));
                    }
                } else if (roomInfo.getStatus() == 1) {
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.play_game_fix));
                }
            }
        } else if (view.getId() == R.id.layout_book_machine) {
            onBookMachineClick();
        } else if (view.getId() == R.id.layout_hero_rank) {
            if (roomInfo != null) {
                heroRankTipsDot.setVisibility(View.INVISIBLE);
                // The local gameMode hides the field. integral is 0 in diamond mode and 1
                // otherwise, so gameMode 3 sends integral=1.
                int gameMode = this.gameMode != 2 ? 1 : 0;
                IntentUtil.openHeroRank((Context) getActivity(), ProtocolConfig.heroRankUrl()
                        + "?type=" + roomInfo.getClassify()
                        + "&integral=" + gameMode
                        + "&busid=" + busId
                        + "&pmid=" + pmid);
                // Setting rechargeInProgress keeps onStop from turning off auto push while the
                // rank page is in front.
                rechargeInProgress = true;
            }
        } else if (view.getId() == R.id.layout_click_check_award) {
            if (pushController.getPushStart() != null && roomInfo != null) {
                if (winningTipsDialog != null) {
                    winningTipsDialog.dismiss();
                }
                // A stored flag of 1 skips the dialog and posts game_push_winning_show_dialog,
                // which onGameMessage handles by requesting the coin exchange directly.
                int gameShowDialog = PreferencesUtils.getInt("config_game_file"
                        , "push_not_show_winning_btn", 0);
                if (gameShowDialog == 1) {
                    EventProxy.post(new GameMessageEvent("game_push_winning_show_dialog"));
                } else {
                    winningTipsDialog = GameWinningTipsDialog.newInstance(gameType
                            , gameMode, roomInfo.getClassify());
                    winningTipsDialog.show2(getSupportFragmentManager());
                }
            } else {
                ToastUtils.showShortForced(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press always turns auto push on and never toggles it. It shows the auto label in
        // the cost text and hides the tips. Returning true consumes the gesture, so Android does
        // not also deliver a click.
        if (v.getId() == R.id.layout_operate_push) {
            if (pushController.getPushStart() != null) {
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto_cancel));
                autoButtonText.setSelected(true);
                pushPresenter.startPollTimer(pmid);
                if (tvPlayerGoldCost != null && roomInfo != null) {
                    tvPlayerGoldCost.setText(UIUtil.getString(getActivity(), R.string.push_game_control_push_auto));
                }
                pushController.setAutoPush(true);
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showShortForced(this,
                        UIUtil.getString(getActivity(), R.string.play_game_operate_tips_please_start_game));
            }
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto push stops whenever the screen leaves the foreground, unless rechargeInProgress is
        // set, as the hero-rank entry does.
        if (!rechargeInProgress && pushPresenter != null) {
            autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
            autoButtonText.setSelected(false);
            if (tvPlayerGoldCost != null && roomInfo != null) {
                tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                        roomInfo.getCost_gold()));
            }
            pushPresenter.stopPollTimer();
            pushController.setAutoPush(false);
        }
    }

    @Override
    protected void clearGameState() {
        // 清理游戏步骤状态
        pushState = 0;
        // Releases what this class started: the round timer, the egg countdown, the ticket timer,
        // the four secondary presenters, the two delayed Rx refreshes and the winning dialog.
        // pushPresenter is not destroyed here.
        cancelCountdownTimer();
        // 清理彩蛋
        if (goldenController != null) {
            goldenController.disposeCountdown();
        }
        // 清理包机
        if (bookMachineController != null) {
            bookMachineController.cancelTimer();
        }
        // 销毁 Presenter
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (handUpTimerPresenter != null) {
            handUpTimerPresenter.destroy();
            handUpTimerPresenter = null;
        }
        if (configInfoPresenter != null) {
            configInfoPresenter.destroy();
            configInfoPresenter = null;
        }
        if (bookMachineTicketConfigPresenter != null) {
            bookMachineTicketConfigPresenter.destroy();
            bookMachineTicketConfigPresenter = null;
        }
        // 释放 RxJava
        if (eggDelayDisposable != null) {
            eggDelayDisposable.dispose();
            eggDelayDisposable = null;
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // 关闭中奖提示弹窗
        if (winningTipsDialog != null) {
            winningTipsDialog.dismiss();
            winningTipsDialog = null;
        }
    }

    @Override
    protected void openRecharge() {
        // kgold rooms open diamond recharge and all others open the regular recharge.
        if (roomInfo != null && roomInfo.getIs_kgold() == 1) {
            if (rechargePayManager != null) {
                rechargePayManager.openDiamondRecharge(new RechargeConfig(TAG));
            }
        } else {
            if (rechargePayManager != null) {
                rechargePayManager.openRecharge(new RechargeConfig(TAG));
            }
        }
    }

    @Override
    protected void quitGame() {
        if (ClickUtil.isFastClick()) return;
        // While playing (2) or in status 3, quitting goes through a dialog: the book-machine
        // dialog in mode 3 and the pusher quit dialog otherwise. Any other status finishes the
        // screen right away.
        if (playerStatus == 2 || playerStatus == 3) {
            if (gameMode == 3) {
                quitDialog = BookMachineFinishGameTipsDialog.newInstance();
            } else {
                quitDialog = QuitGameTipsDialog.newInstance(
                        UIUtil.getString(getActivity(), R.string.app_quit_pusher_room)
                        , UIUtil.getString(getActivity(), R.string.app_quit_pusher_room_text), 1);
            }
            quitDialog.show2(getSupportFragmentManager());
            quitDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    // iv_close only dismisses the dialog. btn_ack ends the round through
                    // onMaintainDialogConfirm when the network is up; without network it shows a
                    // toast and finishes the screen without that call.
                    if (v.getId() == R.id.iv_close) {
                        onQuitDialogConfirm(quitDialog);
                    } else if (v.getId() == R.id.btn_ack) {
                        if (NetUtil.isNetworkConnected(getApplicationContext())) {
                            onMaintainDialogConfirm(quitDialog);
                        } else {
                            ToastUtils.showShort(getActivity(),
                                    UIUtil.getString(getActivity(), R.string.app_network_fail));
                            finish();
                        }
                    }
                }

                @Override
                public void onCancel(BasePresenterDialogFragment dialogFragment) {
                }
            });
        } else {
            finish();
        }
    }

    public void resetTreasureBox() {
        // Calls showTreasureBoxOpened for the shared resets, then clears the finished flag and
        // shows the closed box with an empty bar, replacing the open image it just showed.
        showTreasureBoxOpened();
        treasureBoxController.setBoxFinished(false);
        boxProgressView.setProgress(0.0F);
        boxLayout.setVisibility(View.VISIBLE);
        boxProgressView.setVisibility(View.VISIBLE);
        boxImage.setVisibility(View.VISIBLE);
        boxOpenImage.setVisibility(View.INVISIBLE);
    }

    public void showTreasureBoxOpened() {
        // Shows the open-box picture with the bar hidden and clears the claimable flag;
        // showPushGoldState uses it when a round ends while the activity is active.
        treasureBoxController.setBoxOpen(false);
        boxProgressView.setProgress(0.0F);
        boxProgressView.setVisibility(View.INVISIBLE);
        boxLayout.setVisibility(View.VISIBLE);
        boxImage.setVisibility(View.INVISIBLE);
        boxOpenImage.setVisibility(View.VISIBLE);
    }

    /**
     * 开始彩蛋倒计时定时器
     */
    public void startEggCountdown() {
        // Any earlier countdown is disposed first, so two intervals never decrement the same
        // counter.
        goldenController.disposeCountdown();
        // Ticks every 10 ms on the main thread, lowers the interval by one and shows it as 0S:SS.
        // For example, an interval of 734 after the decrement shows 07:34. At zero it requests the
        // prize once; later ticks do nothing because the >= 1 check fails.
        Disposable d = Observable.interval(10L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (goldenController.getInterval() >= 1L) {
                            goldenController.setInterval(goldenController.getInterval() - 1L);
                            long s0 = goldenController.getInterval() % 10L;
                            long s1 = (goldenController.getInterval() / 10L) % 10L;
                            long s2 = (goldenController.getInterval() / 100L) % 10L;
                            eggTimeText.setText("0" + s2 + ":" + s1 + "" + s0);
                            if (goldenController.getInterval() == 0L) {
                                requestGoldenEggIfReady();
                            }
                        }
                    }
                });
        // The subscription is kept both in compositeDisposable and on the controller, so
        // disposeCountdown can stop it early without affecting other subscriptions.
        compositeDisposable.add(d);
        goldenController.setCountdownDisposable(d);
    }

    /**
     * 启动包机倒计时定时器
     *
     * @param remainingMs 包机剩余时长（毫秒）
     */
    private void startBookMachineTimer(long remainingMs) {
        // Cancelling first means a renewal replaces the running ticket timer instead of running
        // two side by side.
        bookMachineController.cancelTimer();
        // One-second ticks. Each tick stores the remaining whole seconds as the controller's start
        // time and splits them into three parts with CutDwonUtil; index 2 is shown alone near the
        // end and all three parts are shown otherwise.
        CountDownTimer timer = new CountDownTimer(remainingMs, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (gameMode == 3) {
                    bookMachineController.setStartTime((int) (millisUntilFinished / 1000L));
                    List time = CutDwonUtil.formatDurationParts(bookMachineController.getStartTime());

                    // In the last maxCount seconds the ticket counts as renewable: consume count 2
                    // lets onBookMachineClick and showBookMachineTickets offer renewal, and each
                    // second is posted as a TimerMessageEvent. The renewal dialog opens on the
                    // tick where the remaining seconds equal maxCount.
                    if (bookMachineController.getStartTime() <= bookMachineController.maxCount) {
                        bookMachineController.setConsumeCount(2);
                        ticketTimeText.setText(UIUtil
                                .formatString(getActivity(), R.string.app_pay_bj_btn_again_ticket2, time.get(2)));

                        EventProxy.post(new TimerMessageEvent(bookMachineController
                                .getStartTime(), "game_use_book_machine_cutdown"));
                        if (bookMachineController.getStartTime() == bookMachineController.maxCount) {
                            BookMachineAgainGameTipsDialog.newInstance()
                                    .show2(PushGameActivity.this.getSupportFragmentManager());
                        }
                    } else {
                        ticketTimeText.setText(UIUtil.formatString(getActivity(), R.string.play_game_hand_up_time_h_m_s
                                , time.get(0), time.get(1), time.get(2)));
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the ticket runs out, this posts zero, disables the four push controls,
                // restarts the round timer, turns auto push off, marks the controller active and
                // refreshes gold. Setting active lets the round timer's callbacks run in mode 3,
                // so the ticket round now ends on inactivity, and it also blocks new ticket use.
                if (gameMode == 3) {
                    TLog.logObject("--------------- >>> 包机倒计时结束 <<< ------------------");
                    bookMachineController.setStartTime(0L);
                    EventProxy.post(new TimerMessageEvent(0L, "game_use_book_machine_cutdown"));
                    if (!destroyed) {
                        // 禁用操作按钮
                        findViewById(R.id.layout_operate_push).setEnabled(false);
                        findViewById(R.id.btn_push_many_coin).setEnabled(false);
                        findViewById(R.id.btn_operate_normal).setEnabled(false);
                        findViewById(R.id.btn_operate_auto).setEnabled(false);
                        resetPushCountdown(pushController.getCountdown());
                        if (pushPresenter != null) {
                            pushPresenter.stopPollTimer();
                        }
                        pushController.setAutoPush(false);
                        autoButtonText.setSelected(false);
                        autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
                        if (tvPlayerGoldCost != null && roomInfo != null) {
                            tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                                    roomInfo.getCost_gold()));
                        }
                        bookMachineController.setActive(true);
                        if (pushPresenter != null) {
                            pushPresenter.queryGold(pmid);
                        }
                        ticketTimeText.setText(UIUtil.formatString(getActivity(), R.string.app_pay_bj_btn_again_ticket2, "00"));
                        // Re-applying the current status re-renders the views; in status 2 with a
                        // ticket, the now-active flag hides tvStatus.
                        applyPlayerStatus(playerStatus);
                    }
                }
            }
        };
        timer.start();
        bookMachineController.setCountDownTimer(timer);
    }

    private void startPushCountdown(long countdown) {
        // Replaces any running round timer. In mode 3 before the ticket runs out, both the ticks
        // and onFinish are ignored, so a ticket round is not ended on inactivity.
        if (pushCountDownTimer != null) {
            pushCountDownTimer.cancel();
        }
        pushCountDownTimer = new CountDownTimer(countdown, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shown seconds are capped at maxCountdown; for example, 31500 ms left with a
                // maximum of 30 shows 30. From 8 s down the tips text counts with a shrink
                // animation, except after ticket expiry, and the tips reset when the value equals
                // the maximum.
                if (gameMode != 3 || bookMachineController.isActive()) {
                    lastCountdownSeconds = millisUntilFinished / 1000L;
                    tvGameTimeCountdown.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit
                            , lastCountdownSeconds > pushController.getMaxCountdown()
                                    ? pushController.getMaxCountdown() : lastCountdownSeconds));
                    if (lastCountdownSeconds <= 10L) {
                        if (lastCountdownSeconds <= 8L && !bookMachineController.isActive()) {
                            tvCutdownTips.setText(UIUtil.formatString(getActivity(), R.string.play_game_second_unit2
                                    , lastCountdownSeconds));
                            shrinkAnimation(tvCutdownTips);
                        }
                    } else if (lastCountdownSeconds == pushController.getMaxCountdown()) {
                        if (!bookMachineController.isActive()) {
                            resetAnimation(tvCutdownTips);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Inactivity end: shows 0, clears the tips, stops gold polling, calls
                // startPushGold with false and shows the idle state.
                if (gameMode != 3 || bookMachineController.isActive()) {
                    if (!destroyed) {
                        tvGameTimeCountdown.setText(UIUtil.formatString(getActivity()
                                , R.string.play_game_second_unit, 0));
                        tvCutdownTips.setText("");
                        if (pushPresenter != null) {
                            pushPresenter.stopGoldTimer();
                            pushPresenter.startPushGold(pmid, gameMode, false);
                        }
                        applyPlayerStatus(0);
                    }
                }
            }
        }.start();
    }

    private void initBookMachineTimer(long totalMs) {
        // Start time is stored in seconds before the timer starts, so code that reads it before
        // the first tick sees the full duration. totalMs is the ticket's timelong multiplied by
        // 1000.
        bookMachineController.setStartTime(totalMs / 1000L);
        startBookMachineTimer(totalMs);
    }

    private void resetPushCountdown(long countdown) {
        // Holds the raw countdown value until the first tick replaces it with whole seconds.
        lastCountdownSeconds = countdown;
        tvCutdownTips.setText("");
        startPushCountdown(countdown);
    }

    /**
     * 输出推币机日志
     */
    private void logState(String message) {
        // Collects player status, step, whether a round exists, pmid and record id into one entry
        // for logData.
        String log = message + "\n玩家状态:  " + playerStatus
                + "\n当前游戏步骤:  " + pushState
                + "\n是否已开始游戏:  " + (pushController.getPushStart() != null)
                + "\nBmid:  " + pmid
                + "\nGameId:  " + lastStatus;
        logData(message, log);
    }

    /**
     * 播放推币反馈：显示奖励、重置倒计时、音效与震动
     *
     * @param awardText 奖励文本
     */
    private void showPushMessage(String awardText) {
        // Each gain restarts the round timer, so a winning round isn't ended for inactivity. Sound
        // 7 plays only while video is playing, and every gain vibrates for 35 ms.
        gameAwardView.show(awardText);
        resetPushCountdown(pushController.getCountdown());
        if (isVideoPlaying() && soundPoolUtils != null) {
            soundPoolUtils.playSound(7);
        }
        vibrate(35);
    }

    /**
     * 更新游戏控制UI状态
     *
     * @param state 0：恢复初始，1：开始游戏，2：投币成功，3：游戏结束
     */
    private void updateControlState(int state) {
        // States 0 and 3 are identical: idle controls, with the four buttons re-enabled after the
        // ticket timer's onFinish disabled them. State 1 also forces auto push off. State 2 only
        // locks hand-up, which updatePushStart had unlocked.
        switch (state) {

            case 0:
            case 3:
                tvGameTimeCountdown.setVisibility(View.GONE);
                tipsText.setVisibility(View.INVISIBLE);
                costTipsText.setVisibility(View.VISIBLE);
                tvCutdownTips.setText("");
                this.findViewById(R.id.layout_operate_push).setEnabled(true);
                this.findViewById(R.id.btn_push_many_coin).setEnabled(true);
                this.findViewById(R.id.btn_operate_normal).setEnabled(true);
                this.findViewById(R.id.btn_operate_auto).setEnabled(true);
                break;
            case 1:
                tipsText.setVisibility(View.VISIBLE);
                costTipsText.setVisibility(View.INVISIBLE);
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                // 关闭自动推币
                pushController.setAutoPush(false);
                autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
                autoButtonText.setSelected(false);
                if (tvPlayerGoldCost != null && roomInfo != null) {
                    tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                            roomInfo.getCost_gold()));
                }
                break;
            case 2:
                handUpController.setHandUpEnabled(false);
                break;
        }
    }

    private void useBookMachineTicket(int type) {
        // Does nothing while the controller is active. With no tickets, any type except 1 opens
        // fast ticket recharge with 1. With tickets, the first ticket starts a ticket round when
        // idle or converts the running round when playing; other statuses do nothing.
        if (bookMachineController.isActive()) {
            return;
        }

        if (ListUtils.isEmpty(bookMachineController.getAvailableTickets())) {
            if (type != 1) {
                if (rechargePayManager != null) {
                    rechargePayManager.openFastTicketRecharge(new RechargeConfig(TAG),
                            1);
                }
            }
        } else {
            if (playerStatus == 0) {
                pushPresenter.startGameWithTicket(pmid, bookMachineController.getAvailableTickets().get(0));
            } else if (playerStatus == 2) {
                pushPresenter.pushGoldWithTicket(pmid, gameMode
                        , bookMachineController.getAvailableTickets().get(0), false);
            }
        }
    }

    @Override
    public BookMachineController getBookMachineController() {
        return bookMachineController;
    }

    @Override
    public int getPushCount() {
        return playerStatus;
    }

    @Override
    public void showPushPlayer(PlayerInfo data) {
        // Main room refresh, run for each player-info response. It stores the room and player and
        // returns early if either is missing. It then sets up hand-up packages and busId, derives
        // the billing mode, loads user info and config on demand, maps room status to a player
        // status, and loads the stream and settings on the first call.
        roomInfo = data.getGameRoomInfo();
        playerInfo = data.getGamePlayerInfo();

        if (roomInfo == null || playerInfo == null) {
            return;
        }
        handUpController.setPayConfigs(roomInfo.getKeep_settings());
        busId = roomInfo.getBusid();

        // Billing comes from the room only outside a ticket session: kgold rooms use diamonds (2)
        // and all others gold (1). During a ticket, mode 3 is kept.
        if (bookMachineController.getConsumeCount() == 0) {
            if (roomInfo.getIs_kgold() == 1) {
                gameMode = 2;
            } else {
                gameMode = 1;
            }
        }
        updateBookMachineViews();

        if (!dataInitComplete && userInfoPresenter != null) {
            // 初始化金额数据
            userInfoPresenter.requestUserInfo();
        }
        if (configInfoPresenter != null && configInfo == null) {
            configInfoPresenter.refreshConfigInfo();
        }

        // Status 1 goes idle. Status 2 goes idle with no player uid, to 2 when the player is this
        // user with a running round, and to 1 otherwise. Status 3 uses the same self check. Status
        // 4 goes to 4 for this user's own hand-up and 5 for another's. Only status 4 keeps the
        // hand-up timer, feeding it the server timestamp and expiry.
        switch (roomInfo.getStatus()) {
            case 1: {
                applyPlayerStatus(0);
                if (handUpTimerPresenter != null) {
                    handUpTimerPresenter.destroy();
                }
                break;
            }
            case 2: {
                if (handUpTimerPresenter != null) {
                    handUpTimerPresenter.destroy();
                }
                // 是否有玩家
                if (playerInfo == null || playerInfo.getUid() <= 0) {
                    applyPlayerStatus(0);
                    updatePlayerView(null, null, -1);
                } else {
                    // 是否自己在游戏
                    if (playerInfo.getUid() == pushPresenter.getUserInfo().getUid()
                            && pushController.getPushStart() != null) {
                        applyPlayerStatus(2);
                    } else {
                        applyPlayerStatus(1);
                    }
                    updatePlayerView(null, null, -1);
                }
                break;
            }
            case 3: {
                if (playerInfo.getUid() == pushPresenter.getUserInfo().getUid()
                        && pushController.getPushStart() != null) {
                    applyPlayerStatus(2);
                } else {
                    applyPlayerStatus(1);
                }
                if (handUpTimerPresenter != null) {
                    handUpTimerPresenter.destroy();
                }
                break;
            }
            case 4: {
                // 挂机中
                if (roomInfo.getKeepUid() != pushPresenter.getUserInfo().getUid()) {
                    setHandUpPlayer(roomInfo.getKeep_nickname(), roomInfo.getKeep_avater(), roomInfo.getKeepUid());
                    applyPlayerStatus(5);
                } else {
                    setHandUpPlayer(roomInfo.getKeep_nickname(), roomInfo.getKeep_avater(), roomInfo.getKeepUid());
                    applyPlayerStatus(4);
                }
                if (handUpTimerPresenter != null) {
                    handUpTimerPresenter.setTime(roomInfo.getTimestamp(),
                            roomInfo.getKeppExpire());
                }
                break;
            }
            default:
                break;
        }

        // Clearing the flag means the stream URL and settings load only once per screen, not on
        // every refresh.
        if (initialized) {
            initialized = false;
            // 设置视频地址
            showVideoError(roomInfo.getQpull_url());
            if (pushPresenter != null) {
                pushPresenter.loadSettings();
            }
        }

        // Diamond rooms show the diamond cost. The gold cost is written to the buttons only while
        // auto push is off, because auto mode keeps its own label in the cost text.
        if (gameMode == 2) {
            costTipsText.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_diamond_unit_once,
                    roomInfo.getCost_diamonds()));
            this.setDiamondCost(roomInfo.getCost_diamonds());
        } else {
            costTipsText.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                    roomInfo.getCost_gold()));
            if (autoButtonText == null || !autoButtonText.isSelected()) {
                setGameCost(roomInfo.getCost_gold());
            }
        }

        setRoomInfo(roomInfo.getBusid(), roomInfo.getTimestamp());

        // The explain dialog opens on each room refresh while push_g_e in config_game_file is 0.
        if (PreferencesUtils.getPreferences("config_game_file").
                getInt("push_g_e", 0) == 0) {
            PlayingPushExplainDialog.newInstance(roomInfo.getClassify(), roomInfo, gameMode)
                    .show2(getSupportFragmentManager());
        }

        logState("房间信息初始化");

        setChatPlayer(playerInfo != null ? playerInfo.getNickname() : null, playerStatus);

        // The rank entry appears only when the room enables it, and award_status 1 also lights its
        // dot.
        if (roomInfo.getShow_hero_rank() == 1) {
            heroRankLayout.setVisibility(View.VISIBLE);
            showRankMessage(roomInfo.getAward_status());
        } else {
            heroRankLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showRankMessage(int unreadCount) {
        // Only the value 1 shows the dot; any other value, 0 included, hides it.
        heroRankTipsDot.setVisibility(unreadCount == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDiamondCost(int sumCost) {
        if (startGameButton != null) {
            startGameButton.setCostText(UIUtil.formatString(getActivity(), R.string.play_game_cost_diamond_unit_once, sumCost));
        }
        if (tvPlayerGoldCost != null) {
            tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_diamond_unit_once, sumCost));
        }
    }

    protected void applyPlayerStatus(int value) {
        // Stores the status and lays out the controls for it: -1 maintenance, 0 idle, 1 another
        // player, 2 this user playing, 4 own hand-up, 5 another's hand-up. A value with no case,
        // such as 3, only updates the field. Several callbacks re-apply the current status just to
        // refresh the views.
        playerStatus = value;
        // 根据玩家状态控制游戏状态UI
        switch (value) {
            case -1: {
                // 维护中
                TLog.logInfo("维护中");
                tvGameTimeCountdown.setText("");
                tvGameTimeCountdown.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up_other));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_other);
                handUpControlLayout.setVisibility(View.GONE);
                layoutHandUp.setVisibility(View.INVISIBLE);
                tvUserId.setText("");
                updatePlayerView(null, null, -1);
                break;
            }
            case 0: {
                // 空闲
                TLog.logInfo("无人");
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                startGameButton.setNoStartGame();
                tvGameTimeCountdown.setText("");
                tvGameTimeCountdown.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up_other));
                handUpCountdownText.setText(UIUtil.getString(getActivity(), R.string.play_game_hand_up_time));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_other);
                handUpControlLayout.setVisibility(View.GONE);
                layoutHandUp.setVisibility(View.INVISIBLE);
                tvUserId.setText("");
                updatePlayerView(null, null, 0);
                break;
            }
            case 1: {
                // 其他
                TLog.logInfo("其他");
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.VISIBLE);
                startGameButton.setOtherStartingGame();
                tvGameTimeCountdown.setText("");
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up_other));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_other);
                handUpCountdownText.setText(UIUtil.getString(getActivity(), R.string.play_game_hand_up_time));
                handUpControlLayout.setVisibility(View.GONE);
                layoutHandUp.setVisibility(View.INVISIBLE);
                tvUserId.setText("");
                if (playerInfo != null) {
                    updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(),
                            1);
                }
                break;
            }
            case 2: {
                // 自己在玩
                TLog.logInfo("我自己在玩");
                layoutControlKey.setVisibility(View.VISIBLE);
                layoutStartKey.setVisibility(View.GONE);
                startGameButton.setMimeStartingGame();
                // Keeps the countdown text during a running round, so re-applying status 2 doesn't
                // blank it.
                if (pushController.getPushStart() == null) {
                    tvGameTimeCountdown.setText("");
                }
                tvGameTimeCountdown.setVisibility(View.VISIBLE);
                // Without a ticket, the hand-up entry is offered. In a ticket session it is
                // hidden, and the status text shows until the ticket runs out.
                if (bookMachineController.getConsumeCount() == 0) {
                    tvStatus.setVisibility(View.INVISIBLE);
                    layoutHandUp.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(bookMachineController.isActive() ? View.INVISIBLE : View.VISIBLE);
                    layoutHandUp.setVisibility(View.INVISIBLE);
                }
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_start);
                handUpCountdownText.setText(UIUtil.getString(getActivity(), R.string.play_game_hand_up_time));
                handUpControlLayout.setVisibility(View.GONE);
                tvUserId.setText(UIUtil.formatString(getActivity(), R.string.play_game_user_id,
                        pushPresenter.getUserInfo().getScode()));
                if (playerInfo != null) {
                    // The player view uses type 2 for a normal round and 6 for a ticket round.
                    if (bookMachineController.getConsumeCount() == 0) {
                        updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(),
                                2);
                    } else {
                        updatePlayerView(playerInfo.getNickname(), playerInfo.getAvatar(),
                                6);
                    }
                }
                break;
            }
            case 4: {
                // 我在挂机中
                TLog.logInfo("我在挂机中");
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.GONE);
                startGameButton.setMimeStartingGame();
                tvGameTimeCountdown.setText("");
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_start);
                handUpControlLayout.setVisibility(View.VISIBLE);
                layoutHandUp.setVisibility(View.INVISIBLE);
                // Hand-up states show the player stored by setHandUpPlayer, not playerInfo.
                if (handUpController.getPlayerInfo() != null) {
                    updatePlayerView(handUpController.getPlayerInfo().getNickname(), handUpController.getPlayerInfo().getAvatar(), 4);
                }
                break;
            }
            case 5: {
                // 其他人在挂机
                TLog.logInfo("其他人在挂机");
                layoutControlKey.setVisibility(View.GONE);
                layoutStartKey.setVisibility(View.GONE);
                startGameButton.setOtherStartingGame();
                tvGameTimeCountdown.setText("");
                tvGameTimeCountdown.setVisibility(View.INVISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                handUpText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpCountdownText.setInnerColor(UIUtil.getColor(getActivity(), R.color.white));
                handUpText.setText(UIUtil.getString(getActivity(), R.string.play_game_cancle_hand_up_other));
                handUpControlBody.setBackgroundResource(R.drawable.play_bg_game_control_start);
                handUpControlLayout.setVisibility(View.VISIBLE);
                layoutHandUp.setVisibility(View.INVISIBLE);
                if (handUpController.getPlayerInfo() != null) {
                    updatePlayerView(handUpController.getPlayerInfo().getNickname(), handUpController.getPlayerInfo().getAvatar(), 5);
                }
                break;
            }
        }
    }

    @Override
    public void refreshPushView() {
        // Resets auto push for the presenter: restores the label and the per-push gold cost, stops
        // polling, then clears the flag.
        autoButtonText.setText(UIUtil.getString(getActivity(), R.string.push_game_control_auto));
        autoButtonText.setSelected(false);
        if (tvPlayerGoldCost != null && roomInfo != null) {
            tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once,
                    roomInfo.getCost_gold()));
        }
        pushPresenter.stopPollTimer();
        pushController.setAutoPush(false);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Asks the base class for app background music and no media music; updatePushStart starts
        // the pusher track when background music is on.
        this.needAppMusic = true;
        this.needMediaMusic = false;
    }

    /**
     * 从Intent提取游戏房间的参数
     */
    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        // pmid is -1 when the screen is opened without the extra that start() puts in.
        pmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
    }

    protected void setHandUpPlayer(String nickname, String avatar, int uid) {
        // Reuses one GamePlayerInfo on the controller, creating it only the first time, and
        // overwrites its nickname, avatar and uid.
        if (handUpController.getPlayerInfo() == null) {
            handUpController.setPlayerInfo(new GamePlayerInfo());
        }
        GamePlayerInfo handUpPlayer = handUpController.getPlayerInfo();
        handUpPlayer.setNickname(nickname);
        handUpPlayer.setAvatar(avatar);
        handUpPlayer.setUid(uid);
    }

    private void animatePrizeLayout(boolean showPrize) {
        // Show slides the prize panel up by 70 dp over 1.2 s and, when done, hides the counter,
        // timer, hammer, glow and bar. Hide returns the panel to 0 in 200 ms.
        if (showPrize) {
            AnimationUtil.translationY(goldenPrizeLayout, 1200L,
                            -UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_70))
                    .addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            eggSumText.setVisibility(View.INVISIBLE);
                            eggTimeText.setVisibility(View.INVISIBLE);
                            eggHammerImage.setVisibility(View.INVISIBLE);
                            eggBgBottomImage.setVisibility(View.INVISIBLE);
                            goldenProgressView.setVisibility(View.INVISIBLE);
                        }
                    });
        } else {
            AnimationUtil.translationY(goldenPrizeLayout, 200L, 0.0F);
        }
    }

    @Override
    public void updatePushStart(GamePushStartBean bean) {
        // Common start for normal, cancel-hand-up and ticket rounds. It sets step 1, stores the
        // bean and unlocks hand-up. A non-null bean records the record id, sets room status 3
        // locally, shows this user as the player, starts gold queries and polling, refreshes the
        // room and restarts the round timer.
        if (MusicControl.isBgMusicEnabled()) {
            if (!MusicControl.isMusicPlaying("sound/push_music.mp3")) {
                MusicControl.playMusic("sound/push_music.mp3");
            }
        }
        pushState = 1;
        needUpdateBalance = true;
        pushController.setPushStart(bean);
        handUpController.setHandUpEnabled(true);
        if (bean != null) {
            lastStatus = bean.getPrid();
            roomInfo.setStatus(3);
            if (pushPresenter.getUserInfo() != null) {
                setPlayerInfo(pushPresenter.getUserInfo().getNickname(),
                        pushPresenter.getUserInfo().getAvatar(),
                        pushPresenter.getUserInfo().getUid());
            }
            applyPlayerStatus(2);

            updateControlState(1);

            if (pushPresenter != null) {
                pushPresenter.queryGold(pmid);
                pushPresenter.startGoldPolling(pmid);
                pushPresenter.requestPlayerInfo(pmid);
            }
            resetPushCountdown(pushController.getCountdown());

            // Saves the round's timestamp, record id and room busid in config_game_file; commit
            // writes synchronously.
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
            editor.putInt("push_last_game_timestamp", bean.getTimestamp());
            editor.putInt("push_last_game_record_id", bean.getPrid());
            editor.putInt("push_last_room_id", busId);
            editor.commit();
        }
        // When the box activity is active, every round starts with a closed, empty box.
        if (treasureBoxController.isBoxActive()) {
            resetTreasureBox();
        }

        logState("开始成功  ");
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // First loads: room info, repair problems and the box activity. The maximum countdown is
        // read from presenter config before any round timer can run.
        pushPresenter.requestPlayerInfo(pmid);
        pushPresenter.loadRepairProblems();
        pushPresenter.showBoxActivity();
        pushController.setMaxCountdown(pushPresenter.getConfigValue());
        soundPoolUtils = SoundPoolUtils.getInstance();
        soundPoolUtils.loadSounds(getApplicationContext());
    }

    @Override
    public void onVideoStarted() {
        super.onVideoStarted();
        // Slides the side entries back in once video plays; showVideoLoading pushes them out while
        // loading.
        bookMachineLayout.animate().translationX(0.0F);
        bookMachineResultLayout.animate().translationX(0.0F);
        heroRankLayout.animate().translationX(0.0F);
    }

    @Override
    public void setGameCost(int sumCost) {
        if (startGameButton != null) {
            startGameButton.setCostText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once, sumCost));
        }
        if (tvPlayerGoldCost != null) {
            tvPlayerGoldCost.setText(UIUtil.formatString(getActivity(), R.string.play_game_cost_gold_unit_once, sumCost));
        }
    }

    public void updateBoxProgress(GamePushGoldBean data) {
        // Exactly 100 switches to the open box and makes it claimable. Below 100 the bar updates,
        // and a super_power above 1 flashes the multiplier (for example, 3 shows x3), then fades
        // it to 0 when the 350 ms scale ends.
        if (data.getProcess() == 100.0F) {
            boxImage.setVisibility(View.INVISIBLE);
            boxOpenImage.setVisibility(View.VISIBLE);
            boxProgressView.setVisibility(View.INVISIBLE);
            treasureBoxController.setBoxOpen(true);
        } else {
            boxProgressView.setProgress(data.getProcess());
            if (data.getSuper_power() > 1) {
                critText.setText("x" + data.getSuper_power());
                AnimationUtil.alpha(critText, 350, new float[]{0.5f, 1f});
                AnimationUtil.scaleY(critText, 350, 0.5f, 1f);
                AnimationUtil.scaleX(critText, 350, 0.5f, 1f).addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimationUtil.alpha(critText, 10, new float[]{0f});
                    }
                });
            }
        }
    }

    private void useContinueBookMachineTicket(int source) {
        // Renewal path. It does nothing while active. With no tickets, it opens fast recharge with
        // 2 unless the source is 2. Otherwise it starts the book machine with the first local
        // ticket.
        if (bookMachineController.isActive()) {
            return;
        }

        if (ListUtils.isEmpty(bookMachineController.getAvailableTickets())) {
            if (source != 2) {
                if (rechargePayManager != null) {
                    rechargePayManager.openFastTicketRecharge(new RechargeConfig(TAG), 2);
                }
            }
        } else {
            pushPresenter.startBookMachine(bookMachineController.getAvailableTickets().get(0), pmid);
        }
    }

    @Override
    public void showVideoLoading() {
        super.showVideoLoading();
        // Moves the book-machine panels out by dp_120 and the rank entry by dp_n_40 while the
        // stream is loading.
        bookMachineLayout.animate().translationX(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_120));
        bookMachineResultLayout.animate().translationX(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_120));
        heroRankLayout.animate().translationX(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_n_40));
    }

    @Override
    public void showUserInfo(UserInfo_ data) {
        // The first call creates a new push-gold holder. Each call copies current gold into it,
        // stores the user on the presenter and shows assets if the room is known. dataInitComplete
        // keeps later calls from replacing the holder.
        if (pushPresenter == null || data == null) {
            return;
        }
        if (!dataInitComplete) {
            pushController.setPushGold(new GamePushGoldBean());
        }
        pushController.getPushGold().setNow_gold(data.getNow_gold());
        pushPresenter.setUserInfo(data);
        if (roomInfo != null) {
            updateAssets(data.getNow_gold(), data.getNow_score(),
                    data.getNow_cash(), data.getNow_diamonds());
        }
        dataInitComplete = true;
    }

    @Override
    public void showConfigInfo(ConfigInfoBean data) {
        // The book-machine entry shows only when config enables the pusher roll and the room is
        // not kgold; a null config or an unloaded room hides it. The ticket load here has no null
        // check on its presenter.
        configInfo = data;
        if (configInfo != null && roomInfo != null) {
            // 显示包机
            if (configInfo.getShow_pusher_roll() == 1
                    && roomInfo.getIs_kgold() != 1) {
                bookMachineLayout.setVisibility(View.VISIBLE);
                bookMachineTicketConfigPresenter.loadTicketConfig(0);
            } else {
                bookMachineLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            bookMachineLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPushGoldCount(GamePushGoldBean bean, int coinCount) {
        // Per-coin success: sets step 2, restarts the round timer and stores the new balance for
        // the room's currency, clamped at 0. Score and cash are shown as the user's base plus the
        // round's gain. In mode 3 the result text is the gained gold minus this push's cost.
        pushState = 2;
        resetPushCountdown(pushController.getCountdown());
        GamePushGoldBean data = pushController.getPushGold();
        if (data != null && roomInfo != null && bean != null) {
            if (roomInfo.getIs_kgold() == 1) {
                data.setNow_diamonds(Math.max(bean.getNow_diamonds(), 0));
            } else {
                data.setNow_gold(Math.max(bean.getNow_gold(), 0));
            }
            updateAssets(bean.getNow_gold(), pushPresenter.getUserInfo()
                            .getNow_score() + data.getGain_score()
                    , pushPresenter.getUserInfo().getNow_cash() + data.getGain_cash(), bean.getNow_diamonds());
            if (gameMode == 3) {
                bookMachineGoldResultText.setText(UIUtil.formatString(getActivity(), R.string.app_pay_bj_gold_result_status
                        , data.getGain_gold() - bean.getCost_gold()));
            }
        }
        // While the egg is showing, each coin adds one hit; an active, unfinished box updates its
        // bar.
        if (goldenController.isShowing()) {
            goldenController.setEggType(goldenController.getEggType() + 1);
            refreshEggProgress();
        }
        if (treasureBoxController.isBoxActive() && !treasureBoxController.isBoxFinished()) {
            if (bean != null) {
                updateBoxProgress(bean);
            }
        }
        updateControlState(2);
        logState("投币成功  ");
    }

    @Override
    public void updatePushGold(GamePushGoldBean data) {
        // Hand-up success path: ends the round view without finishing the screen, stamps the
        // hand-up time and refreshes the room.
        logState("挂机成功 ");
        // 结束本局游戏
        showPushGoldState(data, false);
        handUpController.setLastUpdateTime(System.currentTimeMillis());
        pushPresenter.requestPlayerInfo(pmid);
    }

    @Override
    public void showRemaining(long remaining) {
        // Remaining hand-up time is shown as hours, minutes and seconds on the hand-up control and
        // as the first two parts in the round countdown text.
        long seconds = remaining / 1000L;//总秒数
        List time = CutDwonUtil.formatDurationParts(seconds);
        handUpCountdownText
                .setText(UIUtil.formatString(getActivity(), R.string.play_game_hand_up_time_h_m_s
                        , time.get(0), time.get(1), time.get(2)));
        tvGameTimeCountdown
                .setText(UIUtil.formatString(getActivity(), R.string.play_game_hand_up_time_m_s
                        , time.get(0), time.get(1)));
        // 挂机倒计时结束
        if (seconds == 0L) {
            // At zero it waits 2 s before refreshing the room. The disposable is stored so
            // clearGameState can cancel it.
            countdownDisposable = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (!destroyed && pushPresenter != null) {
                                pushPresenter.requestPlayerInfo(pmid);
                            }
                        }
                    });
        }
    }

    @Override
    public void updateBookMachineResult(BookMachineResult data) {
        // Renewal success: drops the first local ticket, stores the returned one, sets the consume
        // count back to 1 and restarts the ticket timer from timelong seconds; for example, 600
        // becomes 600000 ms. The active flag is left unchanged.
        BookMachineTicket ticket = data.getTicket();
        bookMachineController.removeFirstTicket();
        bookMachineController.setCurrentTicket(ticket);
        bookMachineController.setConsumeCount(1);
        initBookMachineTimer(ticket.getTimelong() * 1000);
        ticketCountText.setText(String.valueOf(bookMachineController.getAvailableTickets().size()));
        if (bookMachineTicketConfigPresenter != null) {
            bookMachineTicketConfigPresenter.loadTicketConfig(0);
        }
        logState("续用包机券成功  ");
    }

    /**
     * 更新推币收益及资产显示
     */
    @Override
    public void showPushGold(GamePushGoldBean data) {
        // The gain shown is the difference between this response's cumulative totals and the
        // stored ones; for example, a stored score gain of 40 and a new one of 55 shows 15. The
        // mode chooses between score, cash and gold.
        GamePushGoldBean currentPushGold = pushController.getPushGold();
        if (currentPushGold != null && data != null) {
            int currScore = data.getGain_score() - currentPushGold.getGain_score();
            double currCash = data.getGain_cash() - currentPushGold.getGain_cash();
            int currGold = data.getGain_gold() - currentPushGold.getGain_gold();
            switch (gameMode) {
                case 1: {
                    if (data.getGain_score() > 0 && currScore > 0) {
                        showPushMessage(String.valueOf(currScore));
                    }
                    break;
                }
                case 2: {
                    if (data.getGain_cash() > 0.0 && currCash > 0.0) {
                        showPushMessage(NumberUtil.formatDecimal(currCash));
                    }
                    break;
                }
                case 3: {
                    if (data.getGain_gold() > 0 && currGold > 0) {
                        showPushMessage(String.valueOf(currGold));
                        // After the ticket runs out, each gold gain also triggers a gold query
                        // while this user is playing.
                        if (bookMachineController.isActive()) {
                            if (playerStatus == 2 && !destroyed) {
                                if (pushPresenter != null) {
                                    pushPresenter.queryGold(pmid);
                                }
                            }
                        }
                        bookMachineController.setLastTime(System.currentTimeMillis());
                    }
                    // The ticket result text is rewritten on every poll in mode 3, even when
                    // nothing was gained.
                    bookMachineGoldResultText.setText(UIUtil.formatString(getActivity(), R.string.app_pay_bj_gold_result_status
                            , data.getGain_gold() - data.getCost_gold()));
                    break;
                }
            }

            // The response replaces the stored holder, so the next poll's difference starts from
            // these totals.
            pushController.setPushGold(data);

            int nowGold = data.getNow_gold();
            int nowScore = pushPresenter.getUserInfo().getNow_score() + data.getGain_score();
            double nowCash = pushPresenter.getUserInfo().getNow_cash() + data.getGain_cash();
            updateAssets(nowGold, nowScore, nowCash, data.getNow_diamonds());
        }
    }

    @Override
    public void closeGoldenEgg(boolean animate) {
        // Without animation, hides and resets at once. With animation, shrinks the glow, hides the
        // overlays, drops the egg by half the root height, then resets. Both paths clear the
        // showing flag and stop the countdown immediately, before any animation ends.
        if (!animate) {
            goldenEggLayout.setVisibility(View.INVISIBLE);
            resetGoldenEgg();
        } else {
            AnimationUtil.scaleX(eggBgBottomImage, 250, 1.0F, 0.0F);
            AnimationUtil.scaleY(eggBgBottomImage, 300, 1.0F, 0.0F).addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    goldenPrizeLayout.setVisibility(View.INVISIBLE);
                    eggSumText.setVisibility(View.INVISIBLE);
                    eggTimeText.setVisibility(View.INVISIBLE);
                    eggHammerImage.setVisibility(View.INVISIBLE);
                    goldenProgressView.setVisibility(View.INVISIBLE);
                    closeGoldenImage.setVisibility(View.INVISIBLE);
                    AnimationUtil.translationY(eggImage, 500L, 0.0F, rootView.getHeight() / 2).addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            goldenEggLayout.setVisibility(View.INVISIBLE);
                            resetGoldenEgg();
                        }
                    });
                }
            });
        }
        goldenController.setShowing(false);
        goldenController.disposeCountdown();
    }


    // ==================== 服务器消息处理 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        // Handles server and app events on the main thread. Events are ignored after destroy, and
        // exceptions are caught and logged so a bad payload doesn't crash the screen.
        try {
            if (destroyed) {
                return;
            }
            switch (event.getCode()) {
                case "game_other_start_game": {
                    RoomContent content = event.getMessage();
                    // Another user's start shows them as the player and refreshes the room; this
                    // user's own start message is ignored.
                    if (pushPresenter != null
                            && content != null
                            && content.getUid() != pushPresenter.getUserInfo().getUid()) {
                        setPlayerInfo(content.getNickname(), content.getAvatar(), content.getUid());
                        applyPlayerStatus(1);
                        pushPresenter.requestPlayerInfo(pmid);
                    }
                    break;
                }
                case "game_other_finish_game": {
                    RoomContent content = event.getMessage();
                    // Refreshes 2 s after another user finishes when watching (status 1) or when
                    // the message names another uid. Each such message overwrites
                    // eggDelayDisposable with the new delay.
                    if (playerStatus == 1 || (content != null
                            && content.getUid() != pushPresenter.getUserInfo().getUid())) {
                        // 延迟2秒刷新房间信息
                        eggDelayDisposable = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (!destroyed && pushPresenter != null) {
                                        pushPresenter.requestPlayerInfo(pmid);
                                    }
                                });
                    }
                    break;
                }
                case "game_other_hand_up_finish_game": {
                    RoomContent content = event.getMessage();
                    // A message naming another user refreshes at once. A message naming this user
                    // or no user refreshes only if 3 s have passed since the last hand-up refresh.
                    if (pushPresenter != null && content != null
                            && content.getUid() != pushPresenter.getUserInfo().getUid()) {
                        refreshRoomAfterHandUp();
                    } else if (System.currentTimeMillis() - handUpController.getLastUpdateTime() > 3000L) {
                        refreshRoomAfterHandUp();
                    }
                    break;
                }
                case "game_other_cancle_hand_up_start_game": {
                    RoomContent content = event.getMessage();
                    if (pushPresenter != null
                            && content != null
                            && content.getUid() != pushPresenter.getUserInfo().getUid()) {
                        refreshRoomAfterCancelHandUp();
                    } else if (System.currentTimeMillis() - handUpController.getLastUpdateTime() > 3000L) {
                        refreshRoomAfterCancelHandUp();
                    }
                    break;
                }
                case "global_action_push_result_notinfication": {
                    // 显示推币弹幕
                    if (event.getMessage() != null) {
                        RoomContent content = event.getMessage();
                        // Another player's result shows as danmaku with their nickname and score
                        // gain.
                        showDanmaku(UIUtil.formatString(getActivity(), R.string.push_game_danmaku_result, content.getNickname(), content.getGain_score())
                                , 2);
                    }
                    break;
                }
                case "global_action_cash_push_result_notinfication": {
                    // Cash results show as danmaku only for SVIP users.
                    if (AppControlManager.isSvipUser() && event.getMessage() != null) {
                        RoomContent content = event.getMessage();
                        showDanmaku(UIUtil.formatString(getActivity(), R.string.push_game_danmaku_result_cash, content.getNickname(), content.getGain_cash()),
                                2);
                    }
                    break;
                }
                case "user_action_activity_golden_egg": {
                    // 彩蛋活动
                    WsMes wsMes = event.getWsMes();
                    // The payload is parsed from raw websocket data. The egg is shown only when it
                    // matches this room's busid and this user's uid.
                    GoldenEggMes golden = new Gson().fromJson(wsMes.getData(), GoldenEggMes.class);
                    if (pushPresenter != null && golden.getBusid() == busId
                            && golden.getUid() == pushPresenter.getUserInfo().getUid()) {
                        showGoldenEgg(golden);
                    }
                    break;
                }
                case "game_use_book_machine_ticket": {
                    // 使用包机券回调
                    useBookMachineTicket(0);
                    break;
                }
                case "game_push_winning_show_btn": {
                    // 显示或隐藏查看奖励按钮
                    RoomContent content = event.getMessage();
                    // Only a message for this user and this pmid is handled: button_status 1 shows
                    // the check-award button and any other value hides it.
                    if (pushPresenter != null && content != null
                            && pushPresenter.getUserInfo() != null
                            && content.getUid() == pushPresenter.getUserInfo().getUid()
                            && content.getPmid() == pmid) {
                        if (content.getButton_status() == 1) {
                            resetPushView();
                        } else {
                            onPushFinished();
                        }
                    }
                    break;
                }
                case "game_continue_use_book_machine_ticket": {
                    // 续用包机券回调
                    useContinueBookMachineTicket(0);
                    break;
                }
                case "game_push_winning_show_dialog": {
                    // Posted by the check-award click when the no-dialog flag is set; requests the
                    // coin exchange for the running round's record id.
                    GamePushStartBean push = pushController.getPushStart();
                    if (push != null && roomInfo != null) {
                        pushPresenter.requestCoinExchange(pmid, push.getPrid());
                        ToastUtils.showShort(getActivity(), "晒图上传成功");
                    }
                    break;
                }
                case "game_hero_rank_new_message": {
                    // 新排名消息
                    RoomContent content = event.getMessage();
                    if (pushPresenter != null && content != null
                            && pushPresenter.getUserInfo() != null
                            && content.getUid() == pushPresenter.getUserInfo().getUid()
                            && content.getBusid() == busId) {
                        showRankMessage(1);
                    }
                    break;
                }
                case "game_hero_rank_refresh_room_data": {
                    if (pushPresenter != null) {
                        pushPresenter.requestPlayerInfo(pmid);
                    }
                    break;
                }
                case "game_fix_machine_hang_up": {
                    // Asks for push-gold info only when a round is running.
                    if (pushPresenter != null && pushController.getPushStart() != null) {
                        pushPresenter.requestPushGoldInfo(pmid);
                    }
                    break;
                }
                case "room_message_quit": {
                    // quit goes through quitGame and its dialog, while finish closes the screen
                    // directly.
                    quitGame();
                    break;
                }
                case "room_message_finish": {
                    finish();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            TLog.logInfo("" + exception.getMessage());
        }
    }

    protected void showGameResult(GamePushGoldBean pushGold) {
        // Shows end-of-round assets and a result dialog by mode: a score gain shows the store
        // dialog, a cash gain the kgold dialog, and no gain the failure dialog. Mode 3 shows the
        // stored consume result if there is one.
        if (pushGold == null || roomInfo == null) {
            return;
        }
        updateAssets(pushGold.getNow_gold(), pushGold.getNow_score()
                , pushGold.getNow_cash(), pushGold.getNow_diamonds());
        switch (gameMode) {
            case 1: {
                if (pushGold.getGain_score() > 0) {
                    chatDialog = GameFinishStoreDialog.newInstance(pushGold.getNow_score(), pushGold.getGain_score(), gameType);
                } else {
                    chatDialog = GameFinishFailureDialog.newInstance(gameType, gameMode);
                }
                chatDialog.show2(getSupportFragmentManager());
                break;
            }
            case 2: {
                if (pushGold.getGain_cash() > 0.0) {
                    chatDialog = GameFinishKgoldDialog.newInstance(
                            pushGold.getNow_cash(), pushGold.getGain_cash(), gameType, gameMode);
                } else {
                    chatDialog = GameFinishFailureDialog.newInstance(gameType, gameMode);
                }
                chatDialog.show2(getSupportFragmentManager());
                break;
            }
            case 3: {
                if (bookMachineController.getConsumeResult() != null) {
                    chatDialog = BookMachineFinishResultDialog.newInstance(bookMachineController.getConsumeResult());
                    chatDialog.show2(getSupportFragmentManager());
                }
                break;
            }
        }
    }

    @Override
    public void showPushGoldState(GamePushGoldBean data, boolean finish) {
        // Common round end. UI and timers reset first. The record id is saved into lastStatus
        // before the start bean is cleared, so later box, egg and end requests still carry it.
        // Final balances are copied into user info by mode, and gold is always copied.
        pushState = 3;
        updateControlState(3);
        applyPlayerStatus(0);
        if (treasureBoxController.isBoxActive()) {
            showTreasureBoxOpened();
        }
        onPushFinished();
        pushController.setAutoPush(false);
        cancelCountdownTimer();
        if (pushPresenter != null) {
            pushPresenter.stopPollTimer();
            pushPresenter.stopGoldTimer();
            pushPresenter.stopPushTimer();
        }
        if (pushController.getPushStart() != null) {
            lastStatus = pushController.getPushStart().getPrid();
            pushController.setPushStart(null);
        }

        if (data != null && pushPresenter != null) {
            switch (gameMode) {
                case 1: {
                    pushPresenter.getUserInfo().setNow_score(data.getNow_score());
                    break;
                }
                case 2: {
                    pushPresenter.getUserInfo().setNow_cash(data.getNow_cash());
                    pushPresenter.getUserInfo().setNow_diamonds(data.getNow_diamonds());
                    break;
                }
                case 3: {
                    pushPresenter.getUserInfo().setNow_gold(data.getNow_gold());
                    break;
                }
            }
            pushPresenter.getUserInfo().setNow_gold(data.getNow_gold());
        }
        // 游戏面板退出
        if (finish) {
            finish();
        } else {
            if (data != null) {
                showGameResult(data);
            }
            if (userInfoPresenter != null) {
                userInfoPresenter.requestUserInfo();
            }
            if (roomInfo != null) {
                if (roomInfo.getIs_kgold() == 1) {
                    gameMode = 2;
                } else {
                    gameMode = 1;
                }
            }
            logState("结束游戏成功  " + (data == null));
            pushState = 0;
            logState("游戏状态恢复最初值");
            updateControlState(0);
        }
    }

    @Override
    public void showPushStart(GamePushStartBean bean) {
        // Runs the normal start for the returned bean, then stamps the hand-up time and refreshes
        // the room.
        logState("取消挂机成功 ");
        updatePushStart(bean);
        handUpController.setLastUpdateTime(System.currentTimeMillis());
        pushPresenter.requestPlayerInfo(pmid);
    }

    @Override
    public void showBookMachineTickets(BookMachineTicketConut data, int source) {
        // The server gives only a count, so the local list is rebuilt as that many placeholder
        // tickets with tids 1..n and the config's roll expiry as their duration; for example, a
        // count of 3 gives tids 1, 2 and 3. Nothing happens until configInfo has loaded.
        if (configInfo != null) {
            List<BookMachineTicket> tickets = new ArrayList<>();
            for (int i = 0; i < data.getCount(); i++) {
                BookMachineTicket bookMachineTicket = new BookMachineTicket();
                bookMachineTicket.setStatus(0);
                bookMachineTicket.setTid(i + 1);
                bookMachineTicket.setTimelong(configInfo.getPusher_roll_expire());
                tickets.add(bookMachineTicket);
            }
            bookMachineController.setTickets(tickets);
            ticketCountText.setText(String.valueOf(bookMachineController.getAvailableTickets().size()));
            logState("加载包机券数据成功  ");
            // Source 1 uses a ticket right away. Source 2 renews only while playing and within the
            // last maxCount seconds. Other sources only refresh the count.
            if (bookMachineController.getAvailableTickets().size() > 0) {
                if (source == 1) {
                    useBookMachineTicket(source);
                } else {
                    if (source == 2) {
                        if (playerStatus == 2) {
                            if (bookMachineController.getStartTime() <= bookMachineController.maxCount) {
                                useContinueBookMachineTicket(source);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showBookMachineResult(BookMachineResult data) {
        // Ticket start: uses up the first local ticket, switches to mode 3, sets consume count 1
        // and active false, and starts the ticket timer before calling updatePushStart. Mode 3
        // must be set first so the round timer that updatePushStart starts ignores ticks until the
        // ticket runs out.
        BookMachineTicket ticket = data.getTicket();
        bookMachineController.removeFirstTicket();
        // 切换为包机模式
        gameMode = 3;
        bookMachineController.setCurrentTicket(ticket);
        bookMachineController.setConsumeCount(1);

        bookMachineController.setActive(false);
        initBookMachineTimer(ticket.getTimelong() * 1000);
        updateBookMachineViews();

        ticketCountText.setText(String.valueOf(bookMachineController.getAvailableTickets().size()));
        // 开始包机游戏
        updatePushStart(data.getStartBean());
        if (bookMachineTicketConfigPresenter != null) {
            bookMachineTicketConfigPresenter.loadTicketConfig(0);
        }
        logState("包机成功  ");
    }

    @Override
    protected void onMaintainDialogConfirm(BasePresenterDialogFragment dialogFragment) {
        // Stops gold polling, calls startPushGold with false and dismisses the dialog.
        if (pushPresenter != null) {
            pushPresenter.stopGoldTimer();
            pushPresenter.startPushGold(pmid, gameMode, false);
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void showBookMachineConsume(BookMachineConsumeResult data, boolean finish) {
        // Ticket session end. The consume count is set to 0 before updateBookMachineViews so the
        // asset panels come back. The stored result is read by showGameResult, because gameMode is
        // still 3 until showPushGoldState recalculates it afterwards.
        bookMachineController.setConsumeCount(0);
        bookMachineController.setCurrentTicket(null);
        bookMachineController.setConsumeResult(data);
        bookMachineController.setActive(false);
        updateBookMachineViews();
        resetBookMachine();
        if (data != null) {
            showPushGoldState(data.getPushGold(), finish);
        } else {
            showPushGoldState(null, finish);
        }
        logState("结束包机结果  ");
    }

    @Override
    public void showTreasureBoxConfig(TreasureBoxActivityConfig data) {
        // Status 1 turns the box on. The images need at least two entries: index 0 is the open box
        // and index 1 the closed one. The stored progress goes to the bar through updateImage.
        if (data == null) {
            return;
        }
        // 活动状态
        treasureBoxController.setBoxActive(data.getStatus() == 1);
        if (treasureBoxController.isBoxActive()) {
            boxLayout.setVisibility(View.VISIBLE);
            boxLayout.animate().translationX(0.0F);
            goldAwardView.setData(R.drawable.play_ic_gift_score,
                    UIUtil.getString(getActivity(), R.string.play_game_prize_text), "0");
            if (!ListUtils.isEmpty(data.getBox_img()) && data.getBox_img().size() > 1) {
                // 显示宝箱
                ImageUtil.loadImage(getActivity(), data.getBox_img().get(0), boxOpenImage);
                ImageUtil.loadImage(getActivity(), data.getBox_img().get(1), boxImage);
            }
            // 更新最新进度
            boxProgressView.updateImage(data.getProcess());
        }
    }

    @Override
    public void showBoxResult(GameBoxResultBean bean) {
        // Claim result: adds the award gold to the holder, shows the updated assets and the award,
        // then calls resetTreasureBox, which clears the finished flag again and shows an empty
        // closed box.
        treasureBoxController.setBoxOpen(false);
        treasureBoxController.setBoxFinished(true);
        GamePushGoldBean currentPushGold = pushController.getPushGold();
        if (currentPushGold != null) {
            currentPushGold.setNow_gold(currentPushGold.getNow_gold() + bean.getAward_gold());
            int nowGold = currentPushGold.getNow_gold();
            int nowScore = pushPresenter.getUserInfo().getNow_score()
                    + currentPushGold.getGain_score();
            double nowCash = pushPresenter.getUserInfo().getNow_cash()
                    + currentPushGold.getGain_cash();
            updateAssets(nowGold, nowScore, nowCash
                    , pushPresenter.getUserInfo().getNow_diamonds());
        }
        goldAwardView.show(String.valueOf(bean.getAward_gold()));
        resetTreasureBox();
    }

    @Override
    public void showGoldenEgg(GoldenEggMes golden) {
        // 初始化彩蛋
        resetGoldenEgg();
        goldenController.setShowing(true);
        // 结束时间
        goldenController.setLastShowTime((golden.getTimestamp() + 15L) * 1000L);
        // 设置倒计时
        goldenController.setInterval(goldenController.getLastShowTime() - System.currentTimeMillis());
        goldenController.setInterval(goldenController.getInterval() / 10L);
        if (goldenController.getInterval() > 1000L) {
            goldenController.setInterval(1000L);
        }
        if (goldenController.getInterval() <= 0L) {
            closeGoldenEgg(false);
        } else {
            goldenEggLayout.setVisibility(View.VISIBLE);
            AnimationUtil.alpha(goldenEggLayout, 200, new float[]{0.5f, 1f});
            AnimationUtil.translationY(eggImage, 300L,
                    -rootView.getHeight() * 2 / 3, 0.0F).addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimationUtil.scaleX(eggBgBottomImage, 200, 0.0F, 1.0F);
                    AnimationUtil.scaleY(eggBgBottomImage, 200, 0.0F, 1.0F).addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AnimationUtil.rotate(eggImage, 500, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F);
                            eggHammerImage.setVisibility(View.VISIBLE);
                            goldenProgressView.setVisibility(View.VISIBLE);
                            eggSumText.setVisibility(View.VISIBLE);
                            eggTimeText.setVisibility(View.VISIBLE);
                            closeGoldenImage.setVisibility(View.VISIBLE);
                            eggLightImage.setImageDrawable(null);
                            goldenController.loadWinAnim(getActivity(), R.drawable.golden_egg_light);
                            eggLightImage.setImageDrawable(goldenController.getWinAnim());
                            goldenController.getWinAnim().start();
                            startEggCountdown();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showEggResult(PushGlodenEggResult data) {
        goldenController.setEggResult(data);
        if (goldenController.isAutoPlay()) {
            return;
        }
        goldenController.setAutoPlay(true);
        goldenController.disposeCountdown();
        showGoldenPrize();
        try {
            if (pushPresenter != null && pushPresenter.getUserInfo() != null) {
                showDanmaku(UIUtil.formatString(getActivity(), R.string.app_main_notification_text_golden_egg
                        , pushPresenter.getUserInfo().getNickname(), data.getName()), UIUtil.getColor(getActivity(), R.color.barrage_upline));
                pushPresenter.sendGoldenEggMessage(data);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void showRecharge(RechargeInfo info) {
        if (roomInfo != null && roomInfo.getIs_kgold() == 1) {
            if (rechargePayManager != null) {
                rechargePayManager.showPayWayDialog(info, 12
                        , new RechargeConfig(TAG));
            }
        } else {
            if (rechargePayManager != null) {
                rechargePayManager.showPayWayDialog(info, 11
                        , new RechargeConfig(TAG));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookMachineTicketChange(BookMachineTicketChangeEvent event) {
        if (destroyed) {
            return;
        }
        if ("game_use_book_machine_ticket_recharge_change".equals(event.getCode())) {
            if (configInfo != null && roomInfo != null) {
                // 显示包机
                if (configInfo.getShow_pusher_roll() == 1
                        && roomInfo.getIs_kgold() != 1 && bookMachineTicketConfigPresenter != null) {
                    bookMachineTicketConfigPresenter.loadTicketConfig(event.getTicket_use_flag());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConfig(UpdateConfigEvent messageEvent) {
        // Reloads config from local storage only for the config_refresh_load_local code.
        if ("config_refresh_load_local".equals(messageEvent.getCode())) {
            if (configInfoPresenter != null) {
                configInfoPresenter.loadConfigInfo();
            }
        }
    }

    @Override
    protected void onQuitDialogConfirm(BasePresenterDialogFragment dialogFragment) {
        // Confirming the quit dialog here only dismisses it.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public static void start(Context context, int pmid) {
        // Puts pmid under the key that readIntentExtras reads.
        Intent intent = new Intent(context, PushGameActivity.class);
        intent.putExtra("extra_push_game_pmid", pmid);
        context.startActivity(intent);
    }

    @Override
    protected int getGameType() {
        return 2;
    }

}
