/*
 * Runs a live-video game room screen: it plays a remote video stream into a view sized to the
 * screen, shows player, balance and cost details, and hands the recharge, quit and maintenance
 * flows to subclasses through abstract hooks. Playback is started by showVideoError, which
 * configures the player and attaches a listener that keeps isPlaying current. While isPlaying is
 * false, network-change events restart the stream on a 2.5-second retry timer. Event-bus
 * subscriptions registered in onCreate deliver group-count, recharge, balance and socket events,
 * and most handlers do nothing once destroyed is set. releaseResources tears everything down;
 * finish, onStop and onDestroy call it only while destroyed is still false.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AppBackGroundActionEvent;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.event.WsConnectChangeEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.GameAwardView;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.presenter.ActivityConfigPresenter;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.dialog.ActivityDailyGiftBagDialog;
import com.ql.prizeclaw.playmodule.dialog.MaintainMachineTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.QuitGameTipsDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.IBaseGamePresenter;
import com.ql.prizeclaw.playmodule.mvp.view.IVideoGameView;
import com.ql.prizeclaw.playmodule.timer.IServerSystemTimerView;
import com.ql.prizeclaw.playmodule.timer.ServerSystemTimerPresenter;
import com.ql.prizeclaw.receiver.NetworkConnectReceiver;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for the game rooms. Subclasses supply the game type, click handling, balance
 * refresh, state reset, retry and the two dialog-confirm hooks. Several view-interface callbacks
 * are left empty here so that subclasses can override only the ones they need.
 */
public abstract class BaseHWVideoGameActivity extends BasePresenterCommonActivity  implements IVideoGameView,
        IActivityConfigView, IServerSystemTimerView, View.OnClickListener{

    //    主播状态
    protected int playerStatus;
    /**
     * Both start at -1 and are set back to -1 by releaseResources. busId is kept in the
     * instance-state Bundle; pendingId is not.
     */
    protected int busId= -1,pendingId=-1;
    protected String playerUrl;
    /**
     * Set true by the play listener when the stream opens and false on disconnect or end of play.
     * onNormalMessage starts retries only while it is false.
     */
    protected boolean isPlaying;
    /**
     * -1 means no machine is selected. onNewIntent compares it with the pushed extra and rebuilds
     * the video view when the two differ.
     */
    protected int pmId = -1;
    /**
     * -1 means the member count is unknown. In that state a join event loads room info instead of
     * incrementing, and a quit event is ignored.
     */
    protected long groupMemberCount = -1;
    protected TextView playerNameView;
    protected TextView statusView;
    protected ImageView playerPictureView;
    protected TextView gameTimeView;
    protected TextView goldView, scoreView;
    protected TextView goldCostView;
    protected TextView userIdView;
    protected View controlKeyLayout, startKeyLayout;
    protected GameAwardView gameAwardView;
    protected TextView cutdownTipsView;
    /**
     * Only read by isDataInitialized. Nothing in this class sets it, so subclasses must set it
     * once their data has loaded.
     */
    protected boolean dataInitialized;//数据是否家在完成
    /**
     * Shared by the balance and back-from-background handlers, so the 1500 ms throttle applies
     * across both event types together.
     */
    private long lastRefreshTime;

    protected IBaseGamePresenter gamePresenter;

    //timer
    private ServerSystemTimerPresenter systemTimerPresenter;

    protected ActivityConfigPresenter activityConfigPresenter;

    /**
     * Created in createPresenter and cleared, not disposed, in releaseResources.
     */
    protected CompositeDisposable disposables;
    //activity data --- 需要存储到 bundle intent 中
    protected boolean musicPlaying = false;//背景音乐
    /**
     * Backs isVideoPlaying. hideVideoLoading sets it to true and onVideoResume sets it to false.
     */
    protected boolean soundPlaying = false;//声音开播音乐
    protected boolean needMediaMusic = false;//需要使用普通播放器播放音乐
    /**
     * Read from getGameType in readArguments and onNewIntent and passed on as the recharge type.
     * onHpChanged always forwards this field rather than its own argument.
     */
    protected int gameType= -1;
    protected boolean needAppMusic = true;//需要使用APP 方式播放音乐
    protected boolean simpleLayout = false;
    protected boolean showTools = true;//是否显示游戏工具栏
    //    activity data

    //    video data
    private TXLivePlayer livePlayer;
    private TXCloudVideoView videoView;
    /**
     * Parent of videoView. Its width and scale are worked out in initView.
     */
    private FrameLayout videoContainer;
    //    video data

    protected boolean reloadNeeded = true;//视频流 是否需要重新加载


    /**
     * Built as a field initializer, with its recharge type updated from gameType later. The
     * lifecycle switches its mode: normal in onResume, gift package in onStop and fast in
     * onDestroy.
     */
    private RechargePayManager rechargePayManager = new RechargePayManager(getSupportFragmentManager(),getActivity(),getClass().getSimpleName(), -2);

    protected BasePresenterDialogFragment pendingDialog;
    protected BasePresenterDialogFragment quitTipsDialog;
    private NetworkConnectReceiver networkReceiver;
    /**
     * Set when the listeners are installed, so network events in the first 3000 ms after that are
     * ignored by onNormalMessage.
     */
    private long lastNetCheckTime;//上次检查网络 的时间
    /**
     * Counts retry ticks. Only the stream-open event resets it to 0; starting a new timer does
     * not.
     */
    private int retryCount = 0;
    private Disposable retryTimer;
    protected boolean rechargeClicked;

    /**
     * Does nothing without a player. Any running timer is disposed first, so at most one interval
     * drives retries. Each tick restarts playback of playerUrl with hardware decoding. Because
     * retryCount is not reset here, a timer started after an earlier run already reached 4
     * restarts once on its first tick (count 5) and then stops.
     */
    private void startRetryTimer() {
        if (livePlayer == null)
            return;
        if (retryTimer != null && !retryTimer.isDisposed())
            retryTimer.dispose();
        // The first tick comes 2500 ms after subscribing. It is observed on the main thread, so
        // every player call runs on the UI thread.
        retryTimer = Observable.interval(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    retryCount++;
                    // Ticks after teardown do nothing; the subscription itself is disposed by
                    // cancelRetryTimer, which onDestroy calls.
                    if (!destroyed) {
                        if (livePlayer != null && playerUrl != null) {
                            // Trace: ticks 1 to 3 resume, then restart, and keep the timer. Tick 4
                            // (retryCount 4) pauses, restarts once more and cancels the timer, so
                            // about 10 seconds of failures end the automatic retries.
                            if (retryCount > 3) {
                                livePlayer.pause();
                                livePlayer.stopPlay(true);
                                livePlayer.enableHardwareDecode(true);
                                livePlayer.startPlay(playerUrl, 0);
                                cancelRetryTimer();
                            } else {
                                livePlayer.resume();
                                livePlayer.stopPlay(true);
                                livePlayer.enableHardwareDecode(true);
                                livePlayer.startPlay(playerUrl, 0);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing when no live timer exists, so it can be called from the listener and onDestroy
     * without checks.
     */
    private void cancelRetryTimer() {
        if (retryTimer != null && !retryTimer.isDisposed()) {
            retryTimer.dispose();
            retryTimer = null;
        }
    }

    /**
     * Static, and holding only a weak reference, so the listener kept by the player does not keep
     * a finished activity reachable. It can reach the private retry fields because it is nested.
     */
    public static class MITXLivePlayListener implements ITXLivePlayListener {
        private WeakReference<BaseHWVideoGameActivity> activityRef;

        MITXLivePlayListener(BaseHWVideoGameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayEvent(int event, Bundle param) {
            // A successful open marks the stream as playing and stops retrying. A disconnect or
            // end of play marks it as stopped, so the next net_connection event starts retries.
            // All other events are ignored.
            switch (event) {
                case 2004://打开视频流成功
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().isPlaying = true;
                        activityRef.get().retryCount = 0;
                        activityRef.get().cancelRetryTimer();
                    }
                    break;
                case -2301://网络断开
                case 2006://播放结束
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().isPlaying = false;
                    }
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }


    /**
     * Formats the per-play gold cost into a string resource. It does nothing until initView has
     * bound the view.
     */
    public void showCostGold(int gold) {
        if (goldCostView != null)
            goldCostView.setText(UIUtil.getFormatString(getActivity(), R.string.play_game_cost_gold_unit_once, gold));

    }


    //判断数据是否完成
    protected boolean isDataInitialized() {
        // When data is not ready it also shows a toast, so callers can simply return on false.
        if (dataInitialized)
            return true;
        ToastUtils.showActivityToast(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_data_init_no_complete));
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        gameType = getGameType();
        if (rechargePayManager != null)
            rechargePayManager.setRechargeType(gameType);
        int pushGamePmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
        if (pmId != pushGamePmid) {
            pmId = pushGamePmid;
            // The old view is removed and destroyed before initView adds a fresh one. Otherwise
            // two video views would stack in the container; the existing player is reused.
            if (videoContainer != null && videoView != null) {
                videoContainer.removeView(videoView);
                videoView.onDestroy();
                videoView = null;
            }
            initView(contentView);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        gameType = getGameType();
        if (rechargePayManager != null)
            rechargePayManager.setRechargeType(gameType);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initImmersionBar();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_base_hw_game_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        playerNameView = (TextView) findViewById(R.id.tv_player_current_name);
        statusView = (TextView) findViewById(R.id.tv_status_img);
        playerPictureView = (ImageView) findViewById(R.id.iv_player_current_picture);
        gameTimeView = (TextView) findViewById(R.id.tv_game_time_cutdown);
        goldView = (TextView) findViewById(R.id.tv_player_gold);
        scoreView = (TextView) findViewById(R.id.tv_player_score);
        goldCostView = (TextView) findViewById(R.id.tv_player_gold_cost2);
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        controlKeyLayout = findViewById(R.id.layout_control_key);
        startKeyLayout = findViewById(R.id.layout_start_key);
        gameAwardView = (GameAwardView) findViewById(R.id.view_gold_award);
        cutdownTipsView = (TextView) findViewById(R.id.tv_cutdown_tips);
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(getActivity());
        }
        videoContainer = (FrameLayout) findViewById(R.id.player_video_view_layout);
        videoView = new TXCloudVideoView(getApplicationContext());
        int screenHeight = CommonUtils.getScreenHeight(getActivity());
        int screenWidth = CommonUtils.getScreenWidth(getActivity());
        // 按 16:9 计算视频宽度
        int videoWidth = (int) (screenHeight * 1.7777778F);
        String scaleText = NumberUtil.divide(screenWidth, videoWidth);
        // If the divided string cannot be parsed, the scale stays 1.0 and the 16:9 width is used
        // unscaled.
        float scale = 1.0F;
        try {
            scale = Float.parseFloat(scaleText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Height -1 is MATCH_PARENT and gravity 1 is CENTER_HORIZONTAL, so the fixed-width view is
        // centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, -1);
        params.gravity = 1;
        videoContainer.addView(videoView, params);
        // Only X is scaled, through a view animation, so the picture is stretched sideways to fill
        // the screen width while the height already matches the parent.
        videoView.animate().scaleX(scale);
        // Points the player at the view just built; this is required again after onNewIntent
        // replaced the view.
        livePlayer.setPlayerView(videoView);
    }


    /**
     * 退出 登录人数 监听通知
     *
     * @param gameMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent gameMessageEvent) {
        // Every exception is caught and printed, so a bad event cannot crash the screen. Example:
        // with a count of 3, a join makes 4 and a quit makes it 3 again; with -1, a join loads
        // room info instead.
        try {
            if (!destroyed) {
                final String code = gameMessageEvent.getCode();
                switch (code){
                    case "game_join_group":
                        if (groupMemberCount == -1) {
                            if (gamePresenter != null && gamePresenter.getGroupId() != null) {
                                gamePresenter.loadRoomInfo(gamePresenter.getGroupId());
                            }
                        } else {
                            updateVideoTime(++groupMemberCount);
                        }
                        break;
                    case "game_quit_group":
                        if (groupMemberCount != -1) {
                            updateVideoTime(--groupMemberCount);
                        }
                        break;
                    case "room_message":
                        break;
                    case "return_home":
                        // Goes through the same quit path as the close button, including the
                        // fast-click guard and the confirmation dialog.
                        requestQuit();
                        break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public final void onClick(View v) {
        onClickEvent(v);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_paly_way).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(v -> requestQuit());
        // rechargeClicked stays true until the next onResume clears it.
        findViewById(R.id.layout_recharge).setOnClickListener(view -> {
            if (rechargePayManager != null)
                rechargePayManager.openRecharge(new RechargeConfig(TAG));
            rechargeClicked = true;
        });
        // The receiver registered below is unregistered in releaseResources. Calling this method
        // again would register a second receiver, and only the last one is kept for unregistering.
        lastNetCheckTime = System.currentTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkConnectReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void showVideoLoading() {

    }

    @Override
    public void hideVideoLoading() {
        // Sets the flag that isVideoPlaying reports.
        soundPlaying = true;
    }

    @Override
    public void updateVideoTime(long joinGroupNowCount) {
        // Both the room-info result and the join or quit events go through here, so this field is
        // the single source for the count.
        groupMemberCount = joinGroupNowCount;
    }

    /**
     * Shrinks to 70% and fades to 0.3 alpha over 700 ms, all at once. The view stays that way
     * until animateRestoreScale runs.
     */
    protected void animateShrinkFade(View target) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.7f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.7f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f);

        animatorSet.setDuration(700);
        animatorSet.play(scaleX).with(scaleY).with(alpha);

        animatorSet.start();
    }

    /**
     * Called when the close icon is tapped in the quit dialog shown by requestQuit.
     */
    protected abstract void onQuitDialogConfirmed(BasePresenterDialogFragment quitTipsDialog);

    /**
     * Called when the confirm button is tapped in the quit dialog, and only while a network is
     * available.
     */
    protected abstract void onMaintainDialogConfirmed(BasePresenterDialogFragment maintainMachineTipsDialog);

    /**
     * Reports soundPlaying, not the stream state in isPlaying.
     */
    @Override
    public boolean isVideoPlaying() {
        return soundPlaying;
    }

    @Override
    public void finish() {
        if (!destroyed) {
            releaseResources();
        }
        super.finish();
    }

    /**
     * destroyed is set and the bus is left first, so event handlers and retry ticks stop acting
     * during teardown. Callers in this class guard against a second run with destroyed. The game
     * presenter leaves the IM group before it is destroyed, and the views are detached before the
     * player stops and the video view is destroyed.
     */
    public void releaseResources() {
        gameType = -1;
        destroyed = true;
        ActivityManagerUtils.getInstance().removeActivity(getActivity());
        EventProxy.unregisterSafely(this);
        SoftInputUtils.hideSoftInput(this, getCurrentFocus());
        if (gamePresenter != null) {
            gamePresenter.leaveImGroup();
            gamePresenter.destroy();
            gamePresenter = null;
        }

        if (systemTimerPresenter != null){
            systemTimerPresenter.destroy();
            systemTimerPresenter = null;
        }
        if(networkReceiver != null) {
            // Set to null once unregistered so that a second release does not unregister it twice.
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer = null;
        }
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if (pendingDialog != null){
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (quitTipsDialog != null){
            quitTipsDialog.dismiss();
            quitTipsDialog = null;
        }
        hideLoading();
        if (disposables != null)
            disposables.clear();
        // Runs after the presenters, player and views are already null, so a subclass reset must
        // not rely on them.
        resetGameState();
        // This activity is already off the bus, so the balance update is delivered only to other
        // subscribers, not back to itself.
        if (balanceChanged) {
            EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        }

        pmId = -1;
        busId = -1;
        pendingId = -1;
        playerStatus = 0;
        reloadNeeded = true;
        isPlaying = false;
        System.gc();
    }

    /**
     * Subclass hook for clearing game state during releaseResources; gamePresenter, livePlayer and
     * the video views are null when it runs.
     */
    protected abstract void resetGameState();

    @Override
    public void onVideoStopped() {
        musicPlaying = false;
        if (livePlayer != null) {
            livePlayer.setMute(true);
        }
    }

    @Override
    public void onBackPressed() {
        requestQuit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            playerStatus = savedInstanceState.getInt("mPlayerStatus", -1);
            gameType = savedInstanceState.getInt("mGameType", -1);
            pmId = savedInstanceState.getInt("mPmid", -1);
            busId = savedInstanceState.getInt("mBusid", -1);
            playerUrl = savedInstanceState.getString("mPlayerUrl");
            playerUrl = savedInstanceState.getString("mPlayerUrl");

            simpleLayout = savedInstanceState.getBoolean("isSimpleLayout");
            musicPlaying = savedInstanceState.getBoolean("isPlayMusic");
            soundPlaying = savedInstanceState.getBoolean("isPlaySound");
            needMediaMusic = savedInstanceState.getBoolean("isNeedMediaMusic");
            needAppMusic = savedInstanceState.getBoolean("isNeedAppMusic");
            showTools = savedInstanceState.getBoolean("isShowTools");
        }
        super.onCreate(savedInstanceState);

        // Keeps the screen awake for the whole room. Bus registration here is matched by the
        // unregistration in releaseResources.
        setKeepScreenOn(this, true);
        EventProxy.registerSafely(this);
    }

    /**
     * 保持屏幕一直处于唤醒状态
     *
     * @param on
     */
    public static void setKeepScreenOn(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            outState.putInt("mPlayerStatus", playerStatus);
            outState.putInt("mGameType", gameType);

            outState.putInt("mPmid", pmId);
            outState.putInt("mBusid", busId);
            outState.putString("mPlayerUrl", playerUrl);
            outState.putBoolean("isPlayMusic", musicPlaying);
            outState.putBoolean("isPlaySound", soundPlaying);
            outState.putBoolean("isNeedMediaMusic", needMediaMusic);
            outState.putBoolean("isNeedAppMusic", needAppMusic);
            outState.putBoolean("isSimpleLayout", simpleLayout);

            outState.putBoolean("isShowTools", showTools);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finishing (e.g. a configuration change) skips finish() and onStop, so
        // release runs here, before super.onDestroy() sets destroyed.
        if (!destroyed)releaseResources();
        super.onDestroy();
        // releaseResources does not dispose the retry timer, so it is cancelled here; the timer's
        // own destroyed check covers ticks before this point.
        cancelRetryTimer();
        if (rechargePayManager != null)
            rechargePayManager.setModeFast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers finishing paths that did not go through this class's finish(); when finish()
        // already released, destroyed stops a second run.
        if (isFinishing() && !destroyed) {
            releaseResources();
        }
        if (rechargePayManager != null)
            rechargePayManager.setModeGiftPackage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        rechargeClicked = false;
        if (livePlayer != null) {
            livePlayer.resume();
            livePlayer.setMute(!isVideoReady());
        }
        if (rechargePayManager != null)
            rechargePayManager.setModeNormal();
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (livePlayer != null) {
            if (getActivity() != null && isFinishing()) {
                livePlayer.pause();
            }
            livePlayer.setMute(true);
        }
    }

    @Override
    public boolean isVideoReady() {
        return musicPlaying;
    }

    @Override
    public boolean isVideoMuted() {
        return false;
    }

    /**
     * Status table: -1 shows the repair text with the default avatar hidden and the status shown;
     * 0 loads the avatar but hides it; 1 shows both; 2 and 3 hide the status and show the avatar.
     * Any other value changes nothing. In cases 0 and 1, String.valueOf turns a null name into the
     * text "null".
     */
    protected void showPlayerInfo(String name, String avatarUrl, int status) {
        switch (status) {
            case -1:
                playerNameView.setText(UIUtil.getString(getActivity(), R.string.play_game_fix));
                playerPictureView.setImageResource(R.drawable.comm_ic_default_avatar);
                statusView.setVisibility(View.VISIBLE);
                playerPictureView.setVisibility(View.INVISIBLE);
                break;
            case 0:
                ImageUtil.loadWithPlaceholder(getActivity(), avatarUrl, R.drawable.comm_ic_default_avatar, playerPictureView);
                playerNameView.setText(String.valueOf(name));
                statusView.setVisibility(View.VISIBLE);
                playerPictureView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ImageUtil.loadWithPlaceholder(getActivity(), avatarUrl, R.drawable.comm_ic_default_avatar, playerPictureView);
                playerNameView.setText(String.valueOf(name));
                statusView.setVisibility(View.VISIBLE);
                playerPictureView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                ImageUtil.loadWithPlaceholder(getActivity(), avatarUrl, R.drawable.comm_ic_default_avatar, playerPictureView);
                playerNameView.setText(name);
                statusView.setVisibility(View.INVISIBLE);
                playerPictureView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showVideoCount(int userBalance, int targetCount) {
        if (goldView != null) {
            if (userBalance > 999999) {
                goldView.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            } else goldView.setText(String.valueOf(userBalance));
        }

        if (scoreView != null) {
            if (targetCount > 999999)
                scoreView.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            else scoreView.setText(String.valueOf(targetCount));
        }
    }

    @Override
    public void showVideoResult(BaseBean baseBean, int code) {
        if (AppControlManager.isCheckMode()) {
            ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));
        } else {
            if (activityConfigPresenter != null)
                activityConfigPresenter.loadConfig("activity_normal");
            else ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));
        }
    }

    @Override
    public void showVideoMessage(String link, String img, int type) {

    }

    @Override
    public void onActConfigLoaded(ActConfigBean actConfigBean, String pageActivityId) {
        if (actConfigBean != null) {
            if (actConfigBean.getFish_charge() != null && actConfigBean.getFish_charge().getStatus() == 1 && actConfigBean.getFish_charge().getUser_status() == 1) {
                if (rechargePayManager != null)
                    rechargePayManager.openGiftPackageRecharge(new RechargeConfig(TAG), false);
            } else if (actConfigBean.getDaily_gold() != null && actConfigBean.getDaily_gold().getStatus() == 1 && actConfigBean.getDaily_gold().getUser_status() == 1) {
                ActivityDailyGiftBagDialog.newInstance(actConfigBean, gameType).show2(getSupportFragmentManager());
            } else {
                if (rechargePayManager != null)
                    rechargePayManager.openFastRecharge(new RechargeConfig(TAG));
            }
        } else {
            ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));
        }
    }

    @Override
    public void showShareDialog(ShareConfig shareConfig) {

    }

    @Override
    public void showRepairProblems(List<RepairProblem> repairProblems) {

    }

    @Override
    public void showVideoError(String errorUrl) {
        playerUrl = errorUrl;
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(0);
        playConfig.setMaxAutoAdjustCacheTime(0);
        playConfig.setCacheTime(0);
        livePlayer.setConfig(playConfig);

        livePlayer.startPlay(errorUrl, 0);
        livePlayer.setRenderMode(1);
        livePlayer.setPlayListener(new MITXLivePlayListener(this));
    }

    @Override
    public void displayTime(long time) {

    }

    @Override
    public void onVideoStarted() {

    }


    @Override
    public void onVideoPaused() {
        musicPlaying = true;
        if (livePlayer != null) {
            livePlayer.setMute(false);
        }
    }

    @Override
    public void onVideoResume() {
        soundPlaying = false;
    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void showVideoCoins(int errorCode) {
        if (errorCode == -2007) {
            BasePresenterDialogFragment presenterDialogFragment = MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.play_game_fix), UIUtil.getString(getActivity(), R.string.play_dialog_game_fix_content1), 2);
            presenterDialogFragment.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    BaseHWVideoGameActivity.this.destroyed = true;
                    onRetryGame();
                }

                @Override
                public void onCancel(BasePresenterDialogFragment dialogFragment) {
                }
            });
            presenterDialogFragment.show2(getSupportFragmentManager());
        } else {
            if (playerStatus != 2) {
                BasePresenterDialogFragment presenterDialogFragment = MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.play_game_fix), UIUtil.getString(getActivity(), R.string.play_dialog_game_fix_content1), 2);
                presenterDialogFragment.setConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                        finish();
                    }

                    @Override
                    public void onCancel(BasePresenterDialogFragment dialogFragment) {
                    }
                });
                presenterDialogFragment.show2(getSupportFragmentManager());

            }
        }

    }

    /**
     * Called from the maintenance dialog with destroyed already true.
     */
    public abstract void onRetryGame();

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoRetry() {

    }

    /**
     * 退出房间
     */
    protected void requestQuit() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (playerStatus == 2 || playerStatus == 3) {
            String title = UIUtil.getString(getActivity(), R.string.app_quit_pusher_room);
            String content = UIUtil.getString(getActivity(), R.string.app_quit_pusher_room_text);
            quitTipsDialog = QuitGameTipsDialog.newInstance(title, content, 2);
            quitTipsDialog.show2(getSupportFragmentManager());
            quitTipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    // The action is chosen by the id of the tapped view. Without a network, the
                    // confirm button shows a toast and finishes instead of calling the subclass
                    // hook.
                    if (v.getId() == R.id.iv_close) {
                        onQuitDialogConfirmed(quitTipsDialog);
                    } else if (v.getId() == R.id.btn_ack) {
                        if (NetUtil.isNetworkAvailable(getApplicationContext())) {
                            onMaintainDialogConfirmed(quitTipsDialog);
                        } else {
                            ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_fail));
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

    /**
     * Only asks the IM manager to reconnect when disconnected; it does not touch gamePresenter.
     */
    protected void leaveImGroup() {
        ImManager.getInstance().connectIfDisconnected();
    }

    /**
     * Receives every click routed through onClick.
     */
    public abstract void onClickEvent(View v);

    /**
     * Animates scale and alpha from their current values back to 1 over 20 ms, undoing
     * animateShrinkFade almost at once.
     */
    protected void animateRestoreScale(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f);

        animatorSet.setDuration(20);
        animatorSet.play(scaleX).with(scaleY).with(alpha);

        animatorSet.start();
    }

    /**
     * Package-private, so implementing subclasses must live in this package. It is called only
     * through the 1500 ms throttle in the two balance handlers.
     */
    abstract void refreshBalance();


    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        if (AppControlManager.isCheckMode()) {
            findViewById(R.id.layout_recharge).setVisibility(View.GONE);
        }

    }

    @Override
    public void onHpChanged(boolean open, int gameType) {
        if (playerStatus != 2 && playerStatus != 3) {
            super.onHpChanged(open, this.gameType);
        }
    }


    @Override
    public void onHuopinMessage(HuopinMessageEvent huopinMessageEvent) {
        if (huopinMessageEvent.getCode().equals("activity_huopin_show_new_dialog")) {
            onHpChanged(false,gameType);
        }
    }

    @Override
    public void appendChatMessages(List<ChatBean> beans) {

    }

    /**
     * Read in readArguments and onNewIntent to set gameType and the recharge type.
     */
    protected abstract int getGameType() ;

    @Override
    public IBasePresenter createPresenter() {
        activityConfigPresenter = new ActivityConfigPresenter(this);
        systemTimerPresenter = new ServerSystemTimerPresenter(this);
        disposables = new CompositeDisposable();
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayAction(PayActionEvent payEvent) {
        switch (payEvent.getCode()) {
            case "recharge_recharge_success": {
                //充值成功
                if (rechargePayManager != null)
                    rechargePayManager.showSuccessDialog(new RechargeConfig(TAG), payEvent.getRechargeInfo());
                break;
            }
            case "recharge_recharge_fail": {
                //充值失败
                if (rechargePayManager != null)
                    rechargePayManager.showPayErrorDialog(new RechargeConfig(TAG), payEvent.getRechargeInfo());
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent rechargeEvent) {
        if (!destroyed) {
            switch (rechargeEvent.getCode()) {
                case "open_dialog_recharge_page"://进入充值页面
                    if (rechargePayManager != null)
                        rechargePayManager.openPayPage(rechargeEvent.getRechargeInfo(), new RechargeConfig(TAG));
                    break;
                case "open_dialog_recharge_in_game":
                    if (rechargePayManager != null)
                        rechargePayManager.openRecharge(new RechargeConfig(TAG));
                    break;
                case "open_dialog_recharge_select_payway_dialog"://进入游戏支付方式选择对话框
                    if (rechargePayManager != null)
                        rechargePayManager.showPayWayDialog(rechargeEvent.getRechargeInfo(), 11, new RechargeConfig(TAG));
                    break;
            }
        }
    }

    /**
     * Read by releaseResources to post a balance update to other screens; nothing in this class
     * sets it.
     */
    protected boolean balanceChanged;

    /**
     * 更新用户金币数据
     *
     * @param changeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBalanceChange(UserBalanceChangeEvent changeEvent) {
        if (!destroyed) {
            TLog.logObject(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  ");
            if ("update_user_balance_data".equals(changeEvent.getCode())) {
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime < 1500) {
                    return;
                } else {
                    lastRefreshTime = System.currentTimeMillis();
                    TLog.logInfo(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  通过");
                    refreshBalance();
                }
            }
        }

    }

    /**
     * 从后台回到应用时更新用户金币数据
     *
     * @param changeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackGroundActionEvent changeEvent) {
        if (!destroyed) {
            TLog.logObject("onRefreshUserBalanceEvent   AppBackGroundActionEvent--------------->>>  ");
            if ("outside_back_open_app".equals(changeEvent.getCode()) && !changeEvent.getIsEnterBack()) {
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime < 1500) {
                    return;
                } else {
                    lastRefreshTime = System.currentTimeMillis();
                    TLog.logObject("onRefreshUserBalanceEvent   AppBackGroundActionEvent--------------->>> 通过 ");
                    refreshBalance();
                }
            }
        }
    }

    /**
     * 网络连接变化时 若视频流未在播放则重试
     *
     * @param normalMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessage(NormalMessageEvent normalMessageEvent) {
        if (!destroyed && "net_connection".equals(normalMessageEvent.getCode())
                && System.currentTimeMillis() - lastNetCheckTime > 3000) {
            lastNetCheckTime = System.currentTimeMillis();
            if (!isPlaying) {
                startRetryTimer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectChange(WsConnectChangeEvent wsChangeEvent) {
        if (!destroyed) {
            switch (wsChangeEvent.getCode()) {
                case "wsocket_connect":
                    TLog.logInfo("wSocket 检测到 ws 重连");
                    onSocketReconnect();
                    break;
                case "wsocket_disconnect":
                    if (!NetUtil.isNetworkAvailable(getActivity())) {
                        RequestErrorTipsManager.showError(getActivity(), new BaseBean(-3));
                    }
                    break;
            }
        }
    }


    /**
     * Re-enters the IM group when a game presenter exists; subclasses can extend this.
     */
    protected void onSocketReconnect() {
        if (gamePresenter != null) {
            gamePresenter.enterImGroup();
        }
    }
}
