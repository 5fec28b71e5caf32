/*
 * Base screen for a live-video game room. It plays a stream into a video view that is rebuilt on
 * demand, fills a chat list and a bullet-comment layer from event-bus messages, and shows the room
 * head count, balances and the current player. Low-balance and recharge flows go through
 * RechargePayManager and the activity config presenter. Subclasses supply gamePresenter, the game
 * type and the abstract game hooks, and the presenters drive the screen through the IVideoGameView
 * callbacks, which set the music, vibration, sound, chat and simple-layout flags that onClick
 * hands back to gamePresenter. Those flags and the room ids are saved in onSaveInstanceState and
 * restored in onCreate before super.onCreate. Teardown runs in releaseResources, reached from
 * finish, from onStop while finishing, or from onDestroy, each guarded by the destroyed flag it
 * sets, and most event handlers and the stream retry loop check that flag.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ql.prizeclaw.commen.listener.IKeyBoardVisibleListener;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.DanmakuUtils;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.SoundPoolUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.GameAwardView;
import com.ql.prizeclaw.commen.widget.ScrollListenerView;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.presenter.ActivityConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.GameChatViewAdapter;
import com.ql.prizeclaw.playmodule.dialog.ActivityDailyGiftBagDialog;
import com.ql.prizeclaw.playmodule.dialog.MachineRepairDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVideoGameActivity extends BasePresenterCommonActivity implements IVideoGameView, IActivityConfigView, IServerSystemTimerView, View.OnClickListener{

    /**
     * playerStatus starts at 0 and lastStatus at -1; playerStatus steers checkOperate, quitGame,
     * showVideoCoins and onHpChanged, and releaseResources puts both back to these starting
     * values.
     */
    protected int playerStatus, lastStatus = -1;

    /**
     * -1 marks each id as not yet known; with busId at -1 the repair button does nothing, and
     * releaseResources sets all three back to -1.
     */
    protected int busId = -1, pmid = -1, gameType = -1;
    /**
     * Room head count, where -1 means unknown: a join event then loads the room info instead of
     * incrementing, and a quit event changes nothing.
     */
    protected long roomCount = -1;
    protected GamePlayerInfo playerInfo = new GamePlayerInfo();

    /**
     * Written only by the IVideoGameView callbacks and by onCreate's restore. vibrateEnabled is
     * set by onVideoEnded and onVideoError, musicEnabled by onVideoPaused and onVideoStopped, and
     * soundEnabled by hideVideoLoading and onVideoResume; they are read back through isVideoMuted,
     * isVideoReady and isVideoPlaying.
     */
    private boolean vibrateEnabled = false, musicEnabled = false, soundEnabled = false;

    /**
     * needMediaMusic and needAppMusic decide whether music switching mutes the live stream, pauses
     * the app's background music, or both; simpleLayout and chatShown mirror the panel state and
     * are saved across recreation.
     */
    protected boolean needMediaMusic = false, needAppMusic = true, simpleLayout = false, chatShown = true, initialized = true, dataInitComplete = false;

    //sound
    protected ImageView ivMusicSwitch, ivVibrateSwitch, ivChatSwitch;
    protected Vibrator vibrator;
    protected SoundPoolUtils soundPoolUtils;
    protected String playerUrl;
    /**
     * Turns true on player event 2004 and false on -2301 or 2006; while it is false, an accepted
     * network-change event starts the retry loop.
     */
    protected boolean playStarted;
    /**
     * Counts retry ticks and is reset only by player event 2004, so a value left over from one
     * retry run carries into the next.
     */
    private int retryCount;
    /**
     * Handle of the running retry interval; startPlayerRetry disposes any previous one first, so
     * at most one interval runs at a time.
     */
    private Disposable retryDisposable;
    private TXLivePlayer livePlayer;
    private TXCloudVideoView cloudVideoView;
    private FrameLayout playerViewLayout;
    private NetworkConnectReceiver networkReceiver;
    protected boolean rechargeInProgress;
    /**
     * Time of the last accepted "net_connection" event, seeded in initListeners, so events
     * arriving within 3000 ms of listener setup are dropped.
     */
    private long lastNetCheckTime;

    protected TextView tvRoomNum, tvPlayerName, tvStatus, tvGameTimeCountdown, tvPlayerGold, tvPlayerScore
            , tvPlayerGoldCost, tvUserId, tvPlayerCash, tvGameData;
    private TextView tvTime, tvRoomInfo;

    public final int modeOne = 1, modeTwo = 2;
    protected ImageView ivPlayerPicture;
    private ImageView ivSwitchSimple;

    protected View layoutControlKey, layoutStartKey, layoutCash , layoutScore, layoutGold, layoutSendMsg
            , btnHideChat, btnShowChat, layoutGameChat, layoutHandUp, layoutDiamond;
    protected TextView tvPlayerDiamond;
    protected boolean needUpdateBalance;
    protected EditText etInput;
    private RecyclerView rvChatList;
    protected IBaseGamePresenter gamePresenter;
    private GameChatViewAdapter chatAdapter;
    protected ActivityConfigPresenter activityConfigPresenter;
    private ArrayList<RepairProblem> repairProblems;
    private FrameLayout danmakuLayout;
    protected CompositeDisposable compositeDisposable;
    /**
     * Built during field initialization with the class's simple name and -2. onNewIntent and
     * readArguments later set its recharge type to the game type, and the lifecycle switches its
     * mode: normal on resume, gift package on every stop, fast on destroy.
     */
    protected RechargePayManager rechargePayManager = new RechargePayManager(getSupportFragmentManager(), getActivity(), getClass().getSimpleName(), -2);

    protected GameAwardView gameAwardView;

    protected TextView tvCutdownTips;

    protected BasePresenterDialogFragment chatDialog;

    protected BasePresenterDialogFragment quitDialog;

    protected DanmakuView danmakuView;

    protected DanmakuUtils danmakuUtils;

    protected ScrollListenerView danmakuControlView;

    /**
     * Started with the charge time in setRoomInfo; destroyed and nulled in releaseResources, after
     * which setRoomInfo skips the timer.
     */
    protected ServerSystemTimerPresenter serverTimerPresenter;

    private View layoutAddGroup, layoutTools, layoutLeftGroup, layoutGoldInfo;

    /**
     * Builds a vertical list whose adapter starts empty and is given the user's nickname from
     * gamePresenter, or "" when there is no presenter or user info yet. initView calls it last on
     * every run, so rebuilding the views also replaces the adapter and drops the messages shown so
     * far.
     */
    private void initChatList() {
        rvChatList = (RecyclerView) findViewById(R.id.rv_chat_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvChatList.setLayoutManager(llm);
        if (gamePresenter != null && gamePresenter.getUserInfo() != null) {
            chatAdapter = new GameChatViewAdapter(null,gamePresenter.getUserInfo().getNickname());
        }else {
            chatAdapter = new GameChatViewAdapter(null,"");
        }
        rvChatList.setAdapter(chatAdapter);
    }

    /**
     * Restarts playback from playerUrl on every tick; it does nothing when livePlayer is null,
     * which is the case after releaseResources.
     */
    private void startPlayerRetry() {
        if (livePlayer == null)return;
        if (retryDisposable != null && !retryDisposable.isDisposed()) retryDisposable.dispose();
        // Ticks every 2500 ms and is observed on the main thread, so player calls and the
        // destroyed check run on the UI thread.
        retryDisposable =  Observable.interval(2500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The count rises before the destroyed check, so every tick counts. From 0,
                    // ticks one to three resume and restart the stream; the fourth (4 > 3, about
                    // 10 s in) pauses, restarts once more and cancels the loop. If a later run
                    // starts with the count already above 3, its first tick takes that final
                    // branch.
                    retryCount += 1;
                    if (destroyed)return;
                    if (livePlayer != null && playerUrl != null) {
                        if (retryCount > 3) {
                            livePlayer.pause();
                            livePlayer.stopPlay(true);
                            livePlayer.enableHardwareDecode(true);
                            livePlayer.startPlay(playerUrl, 0);
                            cancelPlayerRetry();
                        }else {
                            livePlayer.resume();
                            livePlayer.stopPlay(true);
                            livePlayer.enableHardwareDecode(true);
                            livePlayer.startPlay(playerUrl, 0);
                        }
                    }
                });
    }

    /**
     * Disposes the interval and drops the handle; retryCount is left unchanged.
     */
    private void cancelPlayerRetry() {
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
    }

    /**
     * Hides the chat panel: chatShown is cleared, the switch icon set to off, and btnShowChat made
     * visible so the panel can be reopened. In check mode both stay invisible instead, and the
     * panel uses INVISIBLE there rather than GONE. onVideoRetry does the reverse.
     */
    @Override
    public void onVideoReady() {
        chatShown = false;
        if (ivChatSwitch != null)ivChatSwitch.setImageResource(R.drawable.play_ic_game_chat_off);
        if (AppControlManager.isCheckMode()) {
            btnShowChat.setVisibility(View.INVISIBLE);
            if(layoutGameChat != null)layoutGameChat.setVisibility(View.INVISIBLE);
        }else {
            if(layoutGameChat != null)layoutGameChat.setVisibility(View.GONE);
            btnShowChat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isVideoPlaying() {
        // Reports soundEnabled, which hideVideoLoading sets, onVideoResume clears and which is
        // restored from saved state.
        return soundEnabled;
    }

    /**
     * Wires the fixed controls to onClick, registers the network receiver, fetches the vibrator
     * and starts watching keyboard changes.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.layout_paly_way).setOnClickListener(this);
        findViewById(R.id.layout_switch_vibrator).setOnClickListener(this);
        findViewById(R.id.layout_switch_music).setOnClickListener(this);
        findViewById(R.id.layout_apply_repair).setOnClickListener(this);
        findViewById(R.id.layout_switch_simple).setOnClickListener(this);
        findViewById(R.id.layout_recharge).setOnClickListener(this);
        findViewById(R.id.layout_send_chat_msg).setOnClickListener(this);
        findViewById(R.id.layout_switch_chat).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.layout_add_group).setOnClickListener(this);
        findViewById(R.id.btn_show_chat).setOnClickListener(this);
        findViewById(R.id.btn_hide_chat).setOnClickListener(this);
        // btn_refresh_data is optional in the layout, so it is looked up and null-checked first;
        // its clicks reach onClickEvent.
        if (findViewById(R.id.btn_refresh_data) != null)findViewById(R.id.btn_refresh_data).setOnClickListener(this);
        // Seeds the net-check clock, so onNormalMessage ignores "net_connection" events for the
        // first 3000 ms after this point.
        lastNetCheckTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in releaseResources, which nulls the field so the
        // receiver is not unregistered twice.
        registerReceiver(networkReceiver = new NetworkConnectReceiver(), filter);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // When the keyboard appears the send box is raised above it: with a keyboard height of 600
        // and a 120 px navigation bar, the bottom margin becomes 480. When the keyboard hides, the
        // box is hidden and any unsent text is discarded.
        listenKeyboard(this, (b, keyboardHeight, rootViewHeight) -> {
            int navigationBarHeight = CommonUtils.getNavigationBarHeight(getActivity());
            if (b) {
                layoutSendMsg.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutSendMsg.getLayoutParams();
                layoutParams.bottomMargin = keyboardHeight - navigationBarHeight;
                layoutSendMsg.setLayoutParams(layoutParams);
            }else {
                layoutSendMsg.setVisibility(View.INVISIBLE);
                etInput.setText("");
            }
        });
    }

    /**
     * Returns vibrateEnabled, which onVideoEnded sets and onVideoError clears.
     */
    @Override
    public boolean isVideoMuted() {
        return vibrateEnabled;
    }

    /**
     * Sets soundEnabled, which isVideoPlaying reports and onVideoResume clears.
     */
    @Override
    public void hideVideoLoading() {
        soundEnabled = true;
    }

    /**
     * Stores the count and shows it clamped at zero, so -1 is displayed as 0 while roomCount
     * itself keeps -1.
     */
    @Override
    public void updateVideoTime(long counts) {
        roomCount = counts;
        tvRoomNum.setText(String.valueOf(roomCount < 0 ? 0 : roomCount));
    }

    @Override
    public void onVideoStarted() {
        // Undoes showVideoLoading: clears simple layout and slides the panels back to their resting
        // positions.
        simpleLayout = false;
        if (ivSwitchSimple != null)ivSwitchSimple.setImageResource(R.drawable.play_ic_simple_mode);
        btnShowChat.animate().translationX(0);
        layoutGameChat.animate().translationX(0);
        layoutTools.animate().translationX(0);
        layoutGoldInfo.animate().translationX(0);
        layoutLeftGroup.animate().translationX(0);
    }

    /**
     * Releases resources before the framework finishes; the destroyed check stops the later onStop
     * and onDestroy calls from releasing a second time.
     */
    @Override
    public void finish() {
        if (!destroyed)releaseResources();
        super.finish();
    }

    /**
     * Turns music off: clears musicEnabled, shows the off icon, mutes the stream when
     * needMediaMusic is set and pauses app music when needAppMusic is set. onVideoPaused does the
     * reverse.
     */
    @Override
    public void onVideoStopped() {
        musicEnabled = false;
        if (ivMusicSwitch != null)ivMusicSwitch.setImageResource(R.drawable.play_ic_game_music_off);
        if (needMediaMusic && livePlayer != null)livePlayer.setMute(true);
        if (needAppMusic)MusicControl.pauseMusic();
    }

    /**
     * Transparent status bar with light icons; onWindowFocusChanged reapplies it each time the
     * window regains focus.
     */
    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().statusBarDarkFont(false).init();
    }

    /**
     * Clears vibrateEnabled and shows the off icon, so later vibrate and vibratePattern calls
     * cancel vibration instead of starting it.
     */
    @Override
    public void onVideoError() {
        vibrateEnabled = false;
        if (ivVibrateSwitch != null)ivVibrateSwitch.setImageResource(R.drawable.play_ic_game_shock_off);
    }

    /**
     * Binds every view and builds the video and danmaku surfaces. It can run more than once,
     * because onNewIntent calls it again when pmid changes, so each surface view is replaced
     * rather than stacked.
     */
    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        // The player is created only when none exists; otherwise it is kept and bound to the new
        // view below.
        if (livePlayer == null)livePlayer = new TXLivePlayer(getActivity());
        playerViewLayout = (FrameLayout) findViewById(R.id.player_video_view_layout);
        // The old video view is removed first but destroyed only after the player has been pointed
        // at the new view, so the player is never bound to a destroyed view.
        TXCloudVideoView oldVideoView = cloudVideoView;
        if (oldVideoView != null) playerViewLayout.removeView(oldVideoView);
        cloudVideoView = new TXCloudVideoView(getApplicationContext());
        // For gameType 2 the view height is the screen width times 1.7777778, and the view is then
        // scaled vertically by screen height over that height. For example, width 1080 gives 1920,
        // and if NumberUtil.divide returns 1.125 for a 2160 px screen, the view is stretched by
        // that factor. If the result does not parse, scale stays 1. Other types use wrap-content
        // height, centered vertically.
        if(gameType == 2){
            int screenHeight = CommonUtils.getScreenHeight(getActivity());
            int realHeight = (int) (CommonUtils.getScreenWidth(getActivity()) * 1.7777778f);
            String scaleStr = NumberUtil.divide(screenHeight,realHeight);
            double scale = 1;
            try{
                scale = Float.parseFloat(scaleStr);
            }catch (Exception e){
                e.printStackTrace();
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,realHeight);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            playerViewLayout.addView(cloudVideoView, layoutParams);
            cloudVideoView.animate().scaleY((float) scale);
        }else{
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-2);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            playerViewLayout.addView(cloudVideoView, layoutParams);
        }
        livePlayer.setPlayerView(cloudVideoView);
        // Destroyed only after setPlayerView above has moved the player to the new view.
        if (oldVideoView != null) oldVideoView.onDestroy();

        danmakuLayout = (FrameLayout) findViewById(R.id.layout_player_danmaku);
        // The previous danmaku view is removed and released before the new one is added, so
        // repeated initView calls do not leave old views rendering.
        if (danmakuView != null) {
            danmakuLayout.removeView(danmakuView);
            danmakuView.release();
        }
        danmakuView = new DanmakuView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-2);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        danmakuLayout.addView(danmakuView, layoutParams);
        danmakuControlView = (ScrollListenerView) findViewById(R.id.layout_player_danmaku_control);
        // danmakuUtils is pointed at the freshly built view on every initView, so bullet comments
        // always go to the current view.
        danmakuUtils = DanmakuUtils.getInstance();
        danmakuUtils.attachView(danmakuView);
        layoutSendMsg = findViewById(R.id.control_layout_send_msg);
        etInput = (EditText) findViewById(R.id.et_input);
        layoutGameChat = findViewById(R.id.layout_game_chat);
        btnHideChat = findViewById(R.id.btn_hide_chat);
        btnShowChat = findViewById(R.id.btn_show_chat);
        layoutGoldInfo = findViewById(R.id.layout_gold_info);
        layoutTools = findViewById(R.id.layout_tools);
        layoutLeftGroup = findViewById(R.id.layout_left_group);
        layoutAddGroup = findViewById(R.id.layout_add_group);
        layoutHandUp = findViewById(R.id.layout_hand_up);
        ivSwitchSimple = (ImageView) findViewById(R.id.iv_switch_simple);
        ivVibrateSwitch = (ImageView) findViewById(R.id.layout_switch_vibrator);
        ivMusicSwitch = (ImageView) findViewById(R.id.layout_switch_music);
        ivChatSwitch = (ImageView) findViewById(R.id.layout_switch_chat);
        tvRoomNum = (TextView) findViewById(R.id.rm_num);
        tvPlayerName = (TextView) findViewById(R.id.tv_player_current_name);
        tvStatus = (TextView) findViewById(R.id.tv_status_img);
        ivPlayerPicture = (ImageView) findViewById(R.id.iv_player_urrent_picture);
        tvGameTimeCountdown = (TextView) findViewById(R.id.tv_game_time_cutdown);
        tvPlayerGold = (TextView) findViewById(R.id.tv_player_gold);
        tvPlayerScore = (TextView) findViewById(R.id.tv_player_score);
        tvPlayerCash = (TextView) findViewById(R.id.tv_player_cash);
        tvPlayerDiamond = (TextView)findViewById(R.id.tv_player_diamond);
        layoutGold = findViewById(R.id.layout_gold);
        layoutScore = findViewById(R.id.layout_score);
        layoutCash = findViewById(R.id.layout_cash);
        layoutDiamond = findViewById(R.id.layout_diamond);

        tvPlayerGoldCost = (TextView) findViewById(R.id.tv_player_gold_cost2);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRoomInfo = (TextView) findViewById(R.id.tv_room_info);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);

        layoutControlKey = findViewById(R.id.layout_control_key);
        layoutStartKey = findViewById(R.id.layout_start_key);


        gameAwardView = (GameAwardView) findViewById(R.id.view_gold_award);
        tvCutdownTips = (TextView) findViewById(R.id.tv_cutdown_tips);

        tvGameData = (TextView) findViewById(R.id.tv_game_data);

        initChatList();
    }

    /**
     * "recharge_fast_diamond" opens the diamond fast recharge; any other code, null included,
     * opens the gold fast recharge.
     */
    protected void handleRecharge(String code) {
        if ("recharge_fast_diamond".equals(code)){
            if (rechargePayManager != null)rechargePayManager.openDiamondFastRecharge(new RechargeConfig(TAG));
        }else {
            if (rechargePayManager != null)rechargePayManager.openFastRecharge(new RechargeConfig(TAG));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_activity_base_game_layout;
    }

    /**
     * Creates the helper presenters and the disposable container; the game presenter lives in
     * gamePresenter, so null is returned here.
     */
    @Override
    public IBasePresenter createPresenter() {
        activityConfigPresenter = new ActivityConfigPresenter(this);
        serverTimerPresenter = new ServerSystemTimerPresenter(this);
        // The container is created here and only cleared, not disposed, in releaseResources.
        compositeDisposable = new CompositeDisposable();
        return null;
    }

    /**
     * Replaces the adapter's whole data set with the given list, then scrolls to the last item.
     * Before initChatList has run, the call does nothing.
     */
    @Override
    public void appendChatMessages(List<ChatBean> chatBean) {
        if (chatAdapter != null) {
            chatAdapter.setNewData(chatBean);
            if (chatAdapter.getItemCount() > 0 && rvChatList.getLayoutManager() != null)rvChatList.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Re-enters the IM group through the presenter; the websocket reconnect event triggers this.
     */
    protected void refreshGame() {
        if (gamePresenter != null)gamePresenter.enterImGroup();
    }

    /**
     * Formats the per-game cost into the cost label, which some layouts may lack, hence the null
     * check.
     */
    public void setGameCost(int gameCost) {
        if (tvPlayerGoldCost != null)tvPlayerGoldCost.setText(UIUtil.getFormatString(getActivity(), R.string.play_game_cost_gold_unit_once, gameCost));
    }


    public void cancelVibrate() {
        if (vibrator != null)vibrator.cancel();
    }

    /**
     * Opens the general recharge flow; the click handler also sets rechargeInProgress, which the
     * next onResume clears.
     */
    protected void openRecharge() {
        if (rechargePayManager != null)rechargePayManager.openRecharge(new RechargeConfig(TAG));
    }


    /**
     * 震动
     */
    public void vibrate(int time) {
        // Vibrates for time ms only while vibrateEnabled is set, and otherwise cancels any running
        // vibration. The service is fetched again if releaseResources nulled it, and any exception
        // from it is caught and printed.
        try {
            if (vibrator == null) vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null) return;
            if (vibrateEnabled) vibrator.vibrate(time);
            else vibrator.cancel();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when dataInitComplete is set and playerStatus is 0; every other case shows
     * a tip and returns false.
     */
    protected boolean checkOperate() {
        if (!dataInitComplete) {
            ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_data_init_no_complete));
            return false;
        }
        // Statuses 1 and 2 each get their own tip and 4 and 5 share one; any other value, such as
        // 3 or -1, gets the generic error tip.
        switch (playerStatus) {
            case 0:
                return true;
            case 1:
                ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_using));
                return false;
            case 2:
                ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_has_use));
                return false;
            case 4:
            case 5:
                ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.play_game_hand_up_tips));
                return false;
            default:
                ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.play_game_operate_tips_error));
                return false;
        }
    }

    /**
     * Brings scale and alpha back to 1 over 20 ms from whatever values they hold, undoing
     * shrinkAnimation.
     */
    protected void resetAnimation(View target) {
        AnimatorSet resetAnimation = new AnimatorSet();
        ObjectAnimator scaleLargeX = ObjectAnimator.ofFloat(target, "scaleX", 1f);
        ObjectAnimator scaleLargeY = ObjectAnimator.ofFloat(target, "scaleY", 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f);
        resetAnimation.setDuration(20);
        resetAnimation.play(scaleLargeX).with(scaleLargeY).with(alpha);
        resetAnimation.start();
    }

    /**
     * Enters simple layout: the chat button and panel slide by dp_n_200, the tools and gold info
     * by dp_120 and the left group by dp_40. onVideoStarted animates them all back to 0. While
     * simpleLayout is set, type-2 danmaku are dropped and the chat toggles are ignored.
     */
    @Override
    public void showVideoLoading() {
        simpleLayout = true;
        if (ivSwitchSimple != null)ivSwitchSimple.setImageResource(R.drawable.play_ic_simple_mode_open);
        btnShowChat.animate().translationX(UIUtil.getDimension(getActivity(),R.dimen.dp_n_200));
        layoutGameChat.animate().translationX(UIUtil.getDimension(getActivity(),R.dimen.dp_n_200));
        layoutTools.animate().translationX(UIUtil.getDimension(getActivity(),R.dimen.dp_120));
        layoutGoldInfo.animate().translationX(UIUtil.getDimension(getActivity(),R.dimen.dp_120));
        layoutLeftGroup.animate().translationX(UIUtil.getDimension(getActivity(),R.dimen.dp_40));
    }

    /**
     * Values above 999999 show the max-value string, so 1000000 shows that text while 999999 shows
     * its digits; negative values are printed unchanged.
     */
    @Override
    public void showVideoCount(int coinCount, int goldCount) {
        if (tvPlayerGold != null)  {
            if (coinCount > 999999) {
                tvPlayerGold.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            }else {
                tvPlayerGold.setText(String.valueOf(coinCount));
            }
        }
        if (tvPlayerScore != null)  {
            if (goldCount > 999999) {
                tvPlayerScore.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            }else {
                tvPlayerScore.setText(String.valueOf(goldCount));
            }
        }
    }

    /**
     * Same 999999 cap as showVideoCount, extended to diamonds; cash goes through NumberUtil
     * formatting uncapped.
     */
    public void updateAssets(int coinCount, int goldCount, double cashCount, int diamondCount) {
        if (tvPlayerDiamond != null) {
            if (diamondCount > 999999)tvPlayerDiamond.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            else tvPlayerDiamond.setText(String.valueOf(diamondCount));
        }
        if (tvPlayerGold != null)  {
            if (coinCount > 999999) {
                tvPlayerGold.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            }else {
                tvPlayerGold.setText(String.valueOf(coinCount));
            }
        }
        if (tvPlayerScore != null)  {
            if (goldCount > 999999) {
                tvPlayerScore.setText(UIUtil.getString(getActivity(), R.string.play_game_show_max_value));
            }else {
                tvPlayerScore.setText(String.valueOf(goldCount));
            }
        }

        if (tvPlayerCash != null) tvPlayerCash.setText(NumberUtil.formatDecimal(cashCount));
    }

    /**
     * Formats the time through DateTimeUtils with the pattern "yyyy/MM/dd HH:mm"; the clock label
     * may be absent in a layout, so it is null-checked.
     */
    @Override
    public void displayTime(long time) {
        String dateTime = DateTimeUtils.formatTime(String.valueOf(time), "yyyy/MM/dd HH:mm");
        if (tvTime != null)tvTime.setText(dateTime);
    }

    /**
     * 缩小动画
     */
    protected void shrinkAnimation(View target) {
        // Over 700 ms, scale goes from 1 to 0.7 and alpha from 1 to 0.3. Both always start from 1,
        // whatever the current values; resetAnimation restores them.
        AnimatorSet lBigAnimation = new AnimatorSet();
        ObjectAnimator scaleLargeX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.7f);
        ObjectAnimator scaleLargeY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.7f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f);
        lBigAnimation.setDuration(700);
        lBigAnimation.play(scaleLargeX).with(scaleLargeY).with(alpha);
        lBigAnimation.start();
    }

    /**
     * In check mode this only shows the insufficient-gold toast. Otherwise result code -2071 loads
     * the "recharge_fast_diamond" config and any other code loads "recharge_fast_gold", and
     * onActConfigLoaded receives the answer with that same code. Outside check mode baseBean must
     * not be null.
     */
    @Override
    public void showVideoResult(BaseBean baseBean, int gameDoType) {
        if (AppControlManager.isCheckMode()) ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));
        else {
            if (activityConfigPresenter != null) {
                if(baseBean.getC() == -2071){
                    activityConfigPresenter.loadConfig("recharge_fast_diamond");
                }else {
                    activityConfigPresenter.loadConfig("recharge_fast_gold");
                }
            }else{
                ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));
            }
        }
    }

    /**
     * Picks the first offer whose status and user_status are both 1: fish_charge opens the
     * gift-package recharge, then daily_gold. A null bean shows the insufficient-gold toast.
     */
    @Override
    public void onActConfigLoaded(ActConfigBean bean, String code) {
        if (bean != null) {
            // For example, with fish_charge at status 1 and user_status 0 and daily_gold at 1 and
            // 1, a gold code opens the daily gift bag dialog while the diamond code goes straight
            // to the diamond fast recharge. With neither offer active, handleRecharge decides.
            if (bean.getFish_charge() != null && bean.getFish_charge().getStatus() == 1 && bean.getFish_charge().getUser_status() == 1) {
                if (rechargePayManager != null) rechargePayManager.openGiftPackageRecharge(new RechargeConfig(TAG), false);
            }else if (bean.getDaily_gold() != null && bean.getDaily_gold().getStatus() == 1 && bean.getDaily_gold().getUser_status() == 1) {
                if("recharge_fast_diamond".equals(code)){
                    handleRecharge(code);
                }else {
                    ActivityDailyGiftBagDialog.newInstance(bean,gameType).show2(getSupportFragmentManager());
                }
            }else {
                //   其它
                handleRecharge(code);
            }
        }else {
            ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.play_store_insufficient_gold));

        }
    }

    /**
     * Code -2007 always shows the maintenance dialog, and confirming it restarts the game. Any
     * other code shows the dialog only when playerStatus is not 2, and confirming it closes the
     * screen. With playerStatus 2 and another code nothing is shown; cancel does nothing in either
     * dialog.
     */
    @Override
    public void showVideoCoins(int code) {
        if (code == -2007) {
            BasePresenterDialogFragment tipsDialog = MaintainMachineTipsDialog.newInstance(
                    UIUtil.getString(getActivity(), R.string.play_game_fix),
                    UIUtil.getString(getActivity(), R.string.play_dialog_game_fix_content1),
                    2
            );
            tipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    // Set before restartGame so event handlers and retry ticks stop reacting at
                    // once.
                    destroyed = true;
                    restartGame();
                }
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {}
            });
            tipsDialog.show2(getSupportFragmentManager());
        }else if (playerStatus != 2) {
            BasePresenterDialogFragment maintainTipsDialog = MaintainMachineTipsDialog.newInstance(
                    UIUtil.getString(getActivity(), R.string.play_game_fix),
                    UIUtil.getString(getActivity(), R.string.play_dialog_game_fix_content1),
                    2
            );
            maintainTipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    // Goes through the finish override, so releaseResources runs before the screen
                    // closes.
                    finish();
                }
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {}
            });
            maintainTipsDialog.show2(getSupportFragmentManager());
        }
    }

    protected void logData(String tag, String info) {
        TLog.logInfo("\n\n\n-----------------" + "    " + tag + "     " + "--------------------------\n\n");
        TLog.logInfo("\n\n\n----------------" + "    " + tag + "     " + "----------------------------\n\n");
    }

    /**
     * releaseResources calls this after the player, views, dialogs and disposables are released,
     * and before the balance event and the id reset.
     */
    protected abstract void clearGameState();

    /**
     * Sets vibrateEnabled and shows the on icon, so vibrate and vibratePattern take effect;
     * onVideoError does the reverse.
     */
    @Override
    public void onVideoEnded() {
        vibrateEnabled = true;
        if (ivVibrateSwitch != null)ivVibrateSwitch.setImageResource(R.drawable.play_ic_game_shock_on);
    }


    /**
     * Back goes through quitGame, so statuses 2 and 3 get the confirm dialog instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        quitGame();
    }

    /**
     * final, so subclasses keep this dispatch and receive only the unmatched ids, such as
     * layout_paly_way and btn_refresh_data, through onClickEvent.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            quitGame();
        }else if (v.getId() == R.id.layout_score || v.getId() == R.id.layout_gold  || v.getId() == R.id.layout_recharge) {
            // rechargeInProgress stays set until the next onResume clears it.
            openRecharge();
            rechargeInProgress = true;
        }else if (v.getId() == R.id.layout_apply_repair) {
            // The repair dialog opens only once busId is known; repairProblems may still be null
            // if showRepairProblems has not run.
            if (busId != -1)MachineRepairDialog.newInstance(busId, gameType, repairProblems).show2(getSupportFragmentManager());
        }else if (v.getId() == R.id.layout_switch_vibrator) {
            // Hands the current flag to the presenter; the flag itself changes only when
            // onVideoEnded or onVideoError is called back.
            if (gamePresenter != null) gamePresenter.setVibrator(vibrateEnabled);
        }else if (v.getId() == R.id.layout_switch_music) {
            // Passes musicEnabled through isVideoReady; onVideoPaused and onVideoStopped are what
            // change it.
            if (gamePresenter != null)gamePresenter.setBackgroundMusic(isVideoReady());
        }else if (v.getId() == R.id.layout_switch_simple) {
            // Passes the current simpleLayout; showVideoLoading and onVideoStarted are what change
            // it.
            if (gamePresenter != null)gamePresenter.setSimpleLayout(simpleLayout);
        }else if (v.getId() == R.id.btn_chat) {
            // The send box is shown and focus forced at once, because the keyboard listener only
            // reacts after the layout has actually shrunk.
            layoutSendMsg.setVisibility(View.VISIBLE);
            SoftInputUtils.toggleAndShowSoftInput(getApplicationContext(), etInput);
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            etInput.findFocus();
        }else if (v.getId() == R.id.layout_add_group) {
            // The contact number comes from the stored config; when the config or the number is
            // missing or empty, a loading toast is shown and nothing opens.
            String QQ = null;
            ConfigInfoBean configInfoBean = new ConfigModelImpl().getConfigInfo();
            if (configInfoBean != null)QQ = configInfoBean.getQq();
            if (TextUtils.isEmpty(QQ)) {
                ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading3));
                return;
            }
            // Opens a deep link built from the trimmed number. ActivityNotFoundException, raised
            // when no app handles the scheme, shows the not-installed tip; any other failure shows
            // a generic error.
            try{
                String key = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ.trim();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(key)));
            }catch (Exception e) {
                e.printStackTrace();
                if (e instanceof ActivityNotFoundException) ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(),R.string.app_qq_uninstall_remind_text));
                else ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(),R.string.app_not_kwon_error));
            }
        }else if (v.getId() == R.id.layout_send_chat_msg) {
            // Empty input is not sent and the text is cleared only when a presenter took it, but
            // the keyboard is hidden either way.
            if (!TextUtils.isEmpty(etInput.getText())) {
                if(gamePresenter != null){
                    gamePresenter.sendChatMessage(etInput.getText().toString().trim());
                    etInput.setText("");
                }
            }
            SoftInputUtils.hideSoftInput(getApplicationContext(), etInput);
        }else if (v.getId() == R.id.layout_switch_chat) {
            // Ignored in simple layout. Otherwise a hidden panel, INVISIBLE or GONE, is shown
            // through onVideoRetry and a visible one is hidden through onVideoReady.
            if (!simpleLayout) {
                if (layoutGameChat.getVisibility() != View.VISIBLE)onVideoRetry();
                else onVideoReady();
            }
        }else if (v.getId() == R.id.btn_hide_chat || v.getId() == R.id.btn_show_chat) {
            if (!simpleLayout) {
                if (layoutGameChat.getVisibility() != View.VISIBLE)onVideoRetry();
                else onVideoReady();
            }
        }else {
            onClickEvent(v);
        }

    }

    /**
     * Receives every click that onClick's shared dispatch does not match.
     */
    public abstract void onClickEvent(View view);

    /**
     * Saved fields are restored before super.onCreate so that whatever it runs sees the restored
     * game type, ids and flags; without saved state the field defaults stay. The screen is kept on
     * only when chatShown is true, which is the default. The activity registers for events last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Missing keys fall back to -1 for the ints, false for the booleans and null for the URL.
        if (savedInstanceState != null) {
            playerStatus = savedInstanceState.getInt("mPlayerStatus", -1);
            gameType = savedInstanceState.getInt("mGameType", -1);
            pmid = savedInstanceState.getInt("mPmid", -1);
            busId = savedInstanceState.getInt("mBusid", -1);
            chatShown = savedInstanceState.getBoolean("isShowChat");
            musicEnabled = savedInstanceState.getBoolean("isPlayMusic");
            soundEnabled = savedInstanceState.getBoolean("isPlaySound");
            needMediaMusic = savedInstanceState.getBoolean("isNeedMediaMusic");
            needAppMusic = savedInstanceState.getBoolean("isNeedAppMusic");
            vibrateEnabled = savedInstanceState.getBoolean("isVibrator");
            simpleLayout = savedInstanceState.getBoolean("isSimpleLayout");
            playerUrl = savedInstanceState.getString("mPlayerUrl");
        }
        super.onCreate(savedInstanceState);
        setKeepScreenOn(this, chatShown);
        EventProxy.registerSafely(this);
    }

    /**
     * Releases unless already done, then cancels the retry loop after super.onDestroy;
     * releaseResources does not cancel it, although its ticks stop at their destroyed check.
     */
    @Override
    protected void onDestroy() {
        if (!destroyed)releaseResources();
        super.onDestroy();
        // The interval must be disposed here; otherwise it keeps ticking for the activity's
        // lifetime after destroy.
        cancelPlayerRetry();
        if (rechargePayManager != null)rechargePayManager.setModeFast();
    }

    /**
     * Enter sends the trimmed input like the send button and is consumed. Unlike the button, the
     * text is cleared even when there is no presenter. Other keys go to the framework.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && etInput != null) {
            if (!TextUtils.isEmpty(etInput.getText())) {
                if(gamePresenter != null)gamePresenter.sendChatMessage(etInput.getText().toString().trim());
                etInput.setText("");
            }
            SoftInputUtils.hideSoftInput(getApplicationContext(), etInput);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Adopts the new intent, pushes the new game type into the field and the recharge manager, and
     * rebuilds the views only when the pmid extra changes. For example, pmid 5 followed by an
     * intent without the extra gives -1, which triggers a rebuild.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int newGameType = getGameType();
        gameType = newGameType;
        if (rechargePayManager != null)rechargePayManager.setRechargeType(newGameType);
        int newPmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
        if (pmid != newPmid) {
            pmid = newPmid;
            initView(contentView);
        }
    }

    /**
     * The stream is always muted but paused only when finishing, so it keeps running silently
     * while another screen covers this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (livePlayer != null) {
            if (getActivity() != null && isFinishing())livePlayer.pause();
            livePlayer.setMute(true);
        }
    }

    /**
     * Clears rechargeInProgress, resumes the stream and unmutes it only if musicEnabled is set,
     * puts the recharge manager in normal mode and announces entry to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rechargeInProgress = false;
        if (livePlayer != null) {
            livePlayer.resume();
            livePlayer.setMute(!isVideoReady());
        }
        // App music is toggled only when this room uses it and background music is enabled.
        if (needAppMusic && MusicControl.isBgMusicEnabled())MusicControl.toggleMusic();
        if (rechargePayManager != null)rechargePayManager.setModeNormal();
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    /**
     * Keys must match those read in onCreate; the null check skips saving when there is no bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("mPlayerStatus", playerStatus);
            outState.putInt("mGameType", gameType);
            outState.putInt("mPmid", pmid);
            outState.putInt("mBusid", busId);
            outState.putBoolean("isShowChat", chatShown);
            outState.putBoolean("isPlayMusic", musicEnabled);
            outState.putBoolean("isPlaySound", soundEnabled);
            outState.putBoolean("isNeedMediaMusic", needMediaMusic);
            outState.putBoolean("isNeedAppMusic", needAppMusic);
            outState.putBoolean("isVibrator", vibrateEnabled);
            outState.putBoolean("isSimpleLayout", simpleLayout);
            outState.putString("mPlayerUrl", playerUrl);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases only when finishing, so a screen that is merely hidden keeps its player and
     * presenters.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (!destroyed)releaseResources();
        }
        // Applied on every stop, finishing or not.
        if (rechargePayManager != null)rechargePayManager.setModeGiftPackage();
    }

    /**
     * Called from the balance-change and return-to-foreground events at most once per 1500 ms,
     * since both share one throttle clock.
     */
    abstract void refreshUserBalance();

    /**
     * The -2007 maintenance dialog calls this after setting destroyed, so event handlers and retry
     * ticks are already inert.
     */
    public abstract void restartGame();

    /**
     * Reapplies the immersive status bar whenever focus returns, for example after a dialog or the
     * keyboard.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)initImmersionBar();
    }

    /**
     * Callers check destroyed before calling, and it is set early here; the method is public, so a
     * direct call bypasses that guard. Order matters: the event-bus registration goes before the
     * balance event is posted, and the presenter leaves its group before it is destroyed.
     */
    public void releaseResources() {
        gameType = -1;

        // Set early so retry ticks and event handlers return at once while the rest of teardown
        // runs.
        destroyed = true;

        ActivityManagerUtils.getInstance().remove(getActivity());

        // Unregistering here, before UserBalanceChangeEvent is posted below, keeps this activity
        // from receiving its own balance event.
        EventProxy.unregisterSafely(this);

        if (etInput != null)  SoftInputUtils.hideSoftInput(getApplicationContext(), etInput);

        SoftInputUtils.clearInputMethodLeak(this);

        // Leave the room before destroying the presenter; leaveImGroup needs a live presenter.
        if (gamePresenter != null) {
            gamePresenter.leaveImGroup();
            gamePresenter.destroy();
            gamePresenter = null;
        }

        if (serverTimerPresenter != null) {
            serverTimerPresenter.destroy();
            serverTimerPresenter = null;
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // The video container is emptied before the player stops and the view is destroyed.
        if (playerViewLayout != null) {
            playerViewLayout.removeAllViews();
            playerViewLayout = null;
        }

        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
        }

        if (cloudVideoView != null) {
            cloudVideoView.onDestroy();
            cloudVideoView = null;
        }

        if(vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        if (danmakuLayout != null) {
            danmakuLayout.removeAllViews();
            danmakuLayout = null;
        }

        // Wrapped in try so a failure while releasing danmaku does not skip the dialogs,
        // disposables and state reset that follow.
        try {
            if (danmakuView != null) {
                danmakuView.clearDanmakusOnScreen();
                danmakuView.removeAllDanmakus(true);
                danmakuView.release();
                danmakuView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (chatDialog != null) {
            chatDialog.dismiss();
            chatDialog = null;
        }

        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }

        hideLoading();

        if (compositeDisposable != null)  compositeDisposable.clear();

        //清除游戏状态
        clearGameState();
        // Only when a subclass has set needUpdateBalance is the balance refresh posted for other
        // listeners.
        if (needUpdateBalance)EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));

        // Fields return to their declared starting values, with gameType already -1 above;
        // playStarted is cleared so a later stream would start unmarked.
        pmid = -1;
        busId = -1;
        lastStatus = -1;
        playerStatus = 0;
        initialized = true;
        playStarted = false;
        System.gc();
    }

    /**
     * Repeated fast clicks are ignored. Statuses 2 and 3 ask for confirmation and every other
     * status closes at once through finish.
     */
    protected void quitGame() {
        if (ClickUtil.isFastClick()) return;
        // The confirm listener is attached right after show2; the close icon calls
        // onQuitDialogConfirm and the confirm button calls onMaintainDialogConfirm.
        if(playerStatus == 2 || playerStatus == 3) {
            quitDialog = QuitGameTipsDialog.newInstance(
                    UIUtil.getString(getActivity(), R.string.app_quit_pusher_room),
                    UIUtil.getString(getActivity(), R.string.app_quit_pusher_room_text),
                    1
            );
            quitDialog.show2(getSupportFragmentManager());
            quitDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialogFragment) {
                    if (v.getId() == R.id.iv_close) {
                        onQuitDialogConfirm(quitDialog);
                    } else if (v.getId() == R.id.btn_ack) {
                        // Without a network the confirm button only shows a toast and closes the
                        // screen, so onMaintainDialogConfirm is not reached.
                        if (NetUtil.isNetworkAvailable(getApplicationContext()))onMaintainDialogConfirm(quitDialog);
                        else {
                            ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_fail));
                            finish();
                        }
                    }
                }
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {}
            });
        }else {
            finish();
        }
    }

    /**
     * Called with the dialog when its close icon is tapped.
     */
    protected abstract void onQuitDialogConfirm(BasePresenterDialogFragment quitDialog);

    /**
     * Called with the dialog when its confirm button is tapped and the network is available.
     */
    protected abstract void onMaintainDialogConfirm(BasePresenterDialogFragment quitDialog);

    /**
     * Shows the chat panel and sets chatShown. btnShowChat is hidden in both modes, and in check
     * mode the panel itself also stays invisible.
     */
    @Override
    public void onVideoRetry() {
        chatShown = true;
        if (ivChatSwitch != null)ivChatSwitch.setImageResource(R.drawable.play_ic_game_chat_on);
        if (AppControlManager.isCheckMode()) {
            btnShowChat.setVisibility(View.INVISIBLE);
            if(layoutGameChat != null) layoutGameChat.setVisibility(View.INVISIBLE);
        }else {
            btnShowChat.setVisibility(View.INVISIBLE);
            if(layoutGameChat != null) layoutGameChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only asks ImManager to connect if it is disconnected; releaseResources calls
     * gamePresenter.leaveImGroup, not this method.
     */
    protected void leaveImGroup() {
        ImManager.getInstance().connectIfDisconnected();
    }

    /**
     * Returns musicEnabled; onResume uses it to decide whether to unmute the stream, and the music
     * switch passes it to the presenter.
     */
    @Override
    public boolean isVideoReady() {
        return musicEnabled;
    }

    /**
     * Clears soundEnabled, which isVideoPlaying reports.
     */
    @Override
    public void onVideoResume() {
        soundEnabled = false;
    }

    @Override
    public void showShareDialog(ShareConfig config) {

    }

    /**
     * Recreates playerInfo if it was nulled, then overwrites all three fields.
     */
    protected void setPlayerInfo(String nickName, String icon, int uid) {
        if (playerInfo == null) playerInfo = new GamePlayerInfo();
        playerInfo.setNickname(nickName);
        playerInfo.setAvatar(icon);
        playerInfo.setUid(uid);
    }

    /**
     * Starts the server timer only while its presenter exists. The room label depends on gameType
     * 1, 2 or 3; any other type leaves it unchanged, and tvRoomInfo must already be bound.
     */
    public void setRoomInfo(int roomID, int chargeTime) {
        if (serverTimerPresenter != null) {
            // A charge time of 0 or less is replaced by the current Unix time in seconds, for
            // example 1000 ms since epoch becomes 1.
            if (chargeTime <= 0)chargeTime = (int) (System.currentTimeMillis() / 1000);
            serverTimerPresenter.start(chargeTime);
        }
        switch (gameType) {
            case 1:
                tvRoomInfo.setText(UIUtil.getFormatString(getActivity(), R.string.play_c_game_room_info, String.valueOf(roomID)));
                break;
            case 2:
                tvRoomInfo.setText(UIUtil.getFormatString(getActivity(), R.string.push_game_room_info, String.valueOf(roomID)));
                break;
            case 3:
                tvRoomInfo.setText(UIUtil.getFormatString(getActivity(), R.string.pb_game_room_info, String.valueOf(roomID)));
                break;
        }
    }

    /**
     * Turns music on: sets musicEnabled, shows the on icon, unmutes the stream when needMediaMusic
     * is set and toggles app music when needAppMusic is set.
     */
    @Override
    public void onVideoPaused() {
        musicEnabled = true;
        if (ivMusicSwitch != null)ivMusicSwitch.setImageResource(R.drawable.play_ic_game_music_on);
        if (needMediaMusic && livePlayer != null)livePlayer.setMute(false);
        if (needAppMusic)MusicControl.toggleMusic();
    }

    /**
     * Null or empty lists are ignored. Otherwise each message is marked as coming from the admin,
     * the caller's list is changed in place, and the messages are inserted at the top before the
     * view scrolls to the bottom.
     */
    @Override
    public void showChatMessages(List<ChatBean> chatMsgList) {
        if (chatAdapter == null || ListUtils.isEmpty(chatMsgList))return;
        for (int i = 0; i < chatMsgList.size(); i++) {
            // uid -1 is the same marker that makes room messages also appear as red danmaku.
            chatMsgList.get(i).setUid(-1);
            chatMsgList.get(i).setName(UIUtil.getString(getActivity(),R.string.play_game_chat_admin));
        }
        chatAdapter.addData(0,chatMsgList);
        if (chatAdapter.getItemCount() > 0 && rvChatList.getLayoutManager() != null)rvChatList.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Reads the game type from the subclass and pushes it into both gameType and the recharge
     * manager, as onNewIntent does.
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        int newGameType = getGameType();
        gameType = newGameType;
        if (rechargePayManager != null)rechargePayManager.setRechargeType(newGameType);
    }

    /**
     * No-op until initChatList has created the adapter.
     */
    protected void setChatPlayer(String nickName, int userId) {
        if (chatAdapter != null) {
            chatAdapter.setPlayerInfo(userId, nickName);
        }
    }

    /**
     * Read when arguments are parsed and on each new intent; the value becomes gameType and the
     * recharge type.
     */
    protected abstract int getGameType();


    /**
     * Kept for the repair dialog; the list must be an ArrayList or the cast throws
     * ClassCastException.
     */
    @Override
    public void showRepairProblems(List<RepairProblem> problemArrayList) {
        repairProblems = (ArrayList<RepairProblem>) problemArrayList;
    }

    /**
     * Status -1 shows the fix text with the default avatar. 4 and 5 show the hand-up text with the
     * player's avatar and name. 1, 2, 3 and 6 show a playing text, 6 with its own wording, and
     * keep the name colour for gameType 4. 0 shows no player, except for gameType 4. Other values
     * change nothing.
     */
    protected void updatePlayerView(String nickname,String avatar,int status) {
        switch (status) {
            case -1: {
                tvPlayerName.setText(UIUtil.getString(getActivity(),R.string.play_game_fix));
                tvPlayerName.setTextColor(0xFFFFFFFF);
                ivPlayerPicture.setImageResource(R.drawable.comm_ic_default_avatar);
                tvStatus.setText(UIUtil.getString(getActivity(), R.string.play_game_fix));
            }
            break;

            case 5:
            case 4: {
                tvStatus.setText(UIUtil.getString(getActivity(), R.string.play_game_hand_up));
                ImageUtil.loadWithPlaceholder(getActivity(),avatar, R.drawable.comm_ic_default_avatar, ivPlayerPicture);
                tvPlayerName.setTextColor(0xFFF081F9);
                tvPlayerName.setText(nickname);
            }
            break;

            case 6:
            case 3:
            case 2:
            case 1:
                ImageUtil.loadWithPlaceholder(getActivity(),avatar, R.drawable.comm_ic_default_avatar, ivPlayerPicture);
                if (gameType != 4)tvPlayerName.setTextColor(0xFFF081F9);
                tvPlayerName.setText(nickname);
                if (status == 6) tvStatus.setText(UIUtil.getString(getActivity(), R.string.play_game_playing_book_machine));
                else tvStatus.setText(UIUtil.getString(getActivity(), R.string.play_game_playing));
                break;
            case 0: {
                if (gameType == 4) {
                    ImageUtil.loadWithPlaceholder(getActivity(), avatar, R.drawable.comm_ic_default_avatar, ivPlayerPicture);
                    // String.valueOf turns a null nickname into the text "null".
                    tvPlayerName.setText(String.valueOf(nickname));
                }else {
                    tvPlayerName.setText(UIUtil.getString(getActivity(),R.string.play_game_no_player));
                    tvPlayerName.setTextColor(0xFFFFFFFF);
                    ivPlayerPicture.setImageResource(R.drawable.comm_ic_default_avatar);
                    tvStatus.setText(UIUtil.getString(getActivity(), R.string.play_game_no_player));
                }
            }
            break;
        }
    }

    /**
     * Starts playback of rtmpUrl and remembers it for the retry loop. livePlayer must not be null,
     * so a call after releaseResources throws NullPointerException.
     */
    @Override
    public void showVideoError(String rtmpUrl) {
        playerUrl = rtmpUrl;
        //设置播放器缓存策略
        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        // Automatic cache adjustment is on, with every cache bound set to 0.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(0);
        mPlayConfig.setMaxAutoAdjustCacheTime(0);
        mPlayConfig.setCacheTime(0);
        //将播放器的配置设置给播放器
        livePlayer.setConfig(mPlayConfig);
        livePlayer.stopPlay(true);
        livePlayer.enableHardwareDecode(true);
        // Playback restarts with hardware decoding after stopPlay, and a fresh listener replaces
        // the previous one.
        livePlayer.startPlay(playerUrl, 5);
        livePlayer.setRenderMode(1);
        livePlayer.setPlayListener(new MITXLivePlayListener(this));
    }

    /**
     * gameType 1 hides the score block; check mode hides the group link and the recharge button.
     */
    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        if (gameType == 1) findViewById(R.id.layout_score).setVisibility(View.INVISIBLE);
        if (AppControlManager.isCheckMode()) {
            layoutAddGroup.setVisibility(View.GONE);
            findViewById(R.id.layout_recharge).setVisibility(View.GONE);
        }
    }

    /**
     * Static and holding the activity weakly, so the player's reference to this listener does not
     * keep a finished activity reachable; each event therefore checks the reference first.
     */
    public static class MITXLivePlayListener implements ITXLivePlayListener {

        /**
         * Cleared by the garbage collector once the activity is gone, after which events are
         * ignored.
         */
        private WeakReference<BaseVideoGameActivity> activityRef;

        MITXLivePlayListener(BaseVideoGameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayEvent(int code, Bundle param) {
            switch (code) {
                //播放开始
                case 2004:
                    // Event 2004 marks playback as started, resets the retry count and stops any
                    // retry loop.
                    if ((activityRef != null) && (activityRef.get() !=null)) {
                        activityRef.get().playStarted = true;
                        activityRef.get().retryCount = 0;
                        activityRef.get().cancelPlayerRetry();
                    }
                    break;

                //连接断开或播放结束
                case -2301:
                // Events -2301 and 2006 clear playStarted, so the next accepted "net_connection"
                // event starts the retry loop; other codes are ignored.
                case 2006: {
                    if ((activityRef != null) && (activityRef.get() != null))activityRef.get().playStarted = false;
                }
                break;
            }
        }



        @Override
        public void onNetStatus(Bundle status) {}
    }

    /**
     * Runs on the main thread, returns early after teardown, and catches and prints any exception
     * so a malformed message cannot crash the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        try {
            if (destroyed)return;
            switch (event.getCode()) {
                case "room_message": {
                    try {
                        if (event.getMessage() != null) {
                            // Messages with uid -1 also appear as red danmaku; every message goes
                            // to the chat list.
                            if (event.getMessage().getUid() == -1)showDanmaku(event.getMessage().getNickname() + event.getMessage().getMes(),1);
                            showVideoMessage(event.getMessage().getNickname(), event.getMessage().getMes(), event.getMessage().getUid());
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


                case "game_join_group": {
                    if (event.getMessage() != null)showDanmaku(UIUtil.getFormatString(getActivity(), R.string.play_barrage_upline,event.getMessage().getNickname()),2);
                    // With an unknown count the room info is reloaded from the presenter's group
                    // id; otherwise the count rises by one, for example 5 becomes 6, and a later
                    // quit brings it back to 5.
                    if (roomCount == -1) {
                        if (gamePresenter != null && gamePresenter.getGroupId() != null) gamePresenter.loadRoomInfo(gamePresenter.getGroupId());
                    }else updateVideoTime(++roomCount);
                }
                break;
                case "game_quit_group": {
                    // A quit decrements only once the count is known (-1 means unknown).
                    if (roomCount != -1) updateVideoTime(--roomCount);
                }
                break;

                // A remote "return_home" goes through quitGame, so statuses 2 and 3 still get the
                // confirm dialog.
                case "return_home": {
                    quitGame();
                }
                break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the message at the bottom and scrolls to it; without an adapter the message is
     * dropped.
     */
    @Override
    public void showVideoMessage(String name, String msg, int uid) {
        if (chatAdapter != null) {
            ChatBean chatBean = new ChatBean(name,msg,uid);
            chatAdapter.addData(chatBean);
            if (chatAdapter.getItemCount() > 0 && rvChatList.getLayoutManager() != null)rvChatList.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Type 1 is always shown in red, type 2 in white only outside simple layout, and any other
     * type is dropped.
     */
    protected void showDanmaku(String danmaku,int type) {
        if (danmakuUtils != null) {
            switch (type) {
                case 2: {
                    if(!simpleLayout)danmakuUtils.addDanmaku(danmaku,UIUtil.getColor(getActivity(),R.color.white));
                }
                break;

                case 1: {
                    danmakuUtils.addDanmaku(danmaku, Color.RED);
                }
                break;
            }
        }
    }

    /**
     * 自定义 震动
     * pattern 中的时长依次为 延迟，震动，延迟，震动。。。
     */
    public void vibratePattern(long[] pattern, int time) {
        // time is passed as the repeat index of Vibrator's pattern call, where -1 plays the
        // pattern once and an index repeats from that point; when vibration is disabled, any
        // running vibration is cancelled.
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                if (vibrateEnabled)  vibrator.vibrate(pattern, time);
                else  vibrator.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window; onCreate calls it with chatShown.
     */
    public static void setKeepScreenOn(Activity activity, boolean isOn) {
        Window window = activity.getWindow();
        if (isOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Last keyboard state seen by listenKeyboard, so the listener fires only on a change.
     */
    protected boolean keyboardShown = false;

    /**
     * Checks after every global layout; the listener is never removed and lives as long as the
     * decor view.
     */
    protected void listenKeyboard(Activity activity, IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            int height = decorView.getHeight();
            int keyboardHeight = height - displayHeight;
            // Below 80 % visible height counts as keyboard shown: with a decor height of 2000 and
            // 1400 visible, the ratio is 0.7, so it reports shown with a keyboard height of 600.
            boolean b = (double) displayHeight / height < 0.8;
            if (b != keyboardShown) listener.onSoftKeyBoardVisible(b,keyboardHeight,height);
            keyboardShown = b;
        });
    }

    /**
     * Unlike the other handlers, this does not check destroyed, so pay results still reach the
     * recharge manager after teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayAction(PayActionEvent event) {
        switch (event.getCode()) {
            case "recharge_recharge_success": {
                if (rechargePayManager != null)rechargePayManager.showSuccessDialog(new RechargeConfig(TAG),event.getRechargeInfo());
            }
            break;

            case "recharge_recharge_fail": {
                if (rechargePayManager != null)rechargePayManager.showPayErrorDialog(new RechargeConfig(TAG),event.getRechargeInfo());
            }
            break;
        }
    }

    /**
     * Opens the pay page, the pay-way choice dialog or the in-game recharge, based on the event
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event) {
        if (destroyed)return;
        switch (event.getCode()) {
            case "open_dialog_recharge_page": {
                if (rechargePayManager != null)rechargePayManager.openPayPage(event.getRechargeInfo(),new RechargeConfig(TAG));
            }
            break;

            case "open_dialog_recharge_select_payway_dialog": {
                showRecharge(event.getRechargeInfo());
            }
            break;

            case "open_dialog_recharge_in_game": {
                openRecharge();
            }
            break;
        }
    }

    protected void showRecharge(RechargeInfo rechargeInfo) {
        if(rechargePayManager != null) rechargePayManager.showPayWayDialog(rechargeInfo,11,new RechargeConfig(TAG));
    }

    /**
     * Shared by the balance and foreground handlers: a refresh at t=0 makes either event at t=1000
     * do nothing, while one at t=1600 refreshes again.
     */
    private long lastBalanceRefreshTime;

    /**
     * Only "update_user_balance_data" triggers a refresh, throttled to one per 1500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBalanceChange(UserBalanceChangeEvent event) {
        if (destroyed)return;
        TLog.logObject(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  ");
        if ("update_user_balance_data".equals(event.getCode())) {
            if (System.currentTimeMillis() - lastBalanceRefreshTime < 1500) {
                return;
            }
            lastBalanceRefreshTime = System.currentTimeMillis();
            TLog.logInfo(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  通过");
            refreshUserBalance();
        }
    }

    /**
     * Refreshes the balance only on return to the foreground, not on entering the background,
     * under the same 1500 ms throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackground(AppBackGroundActionEvent event) {
        if (destroyed)return;
        TLog.logObject("onRefreshUserBalanceEvent   AppBackGroundActionEvent--------------->>>  ");
        if ("outside_back_open_app".equals(event.getCode())) {
            // getIsEnterBack false means the app came back, which is when the balance may have
            // changed elsewhere.
            if (!event.getIsEnterBack()) {
                if (System.currentTimeMillis() - lastBalanceRefreshTime < 1500) {
                    return;
                }
                lastBalanceRefreshTime = System.currentTimeMillis();
                TLog.logObject("onRefreshUserBalanceEvent   AppBackGroundActionEvent--------------->>> 通过 ");
                refreshUserBalance();
            }
        }
    }

    /**
     * Suppressed while playerStatus is 2 or 3; otherwise forwarded with gameType in place of the
     * given activity type.
     */
    @Override
    public void onHpChanged(boolean isStart, int activityType) {
        if (playerStatus != 2 && playerStatus != 3)super.onHpChanged(isStart,gameType);
    }

    /**
     * Only "activity_huopin_show_new_dialog" is acted on, going through onHpChanged and its status
     * check.
     */
    @Override
    public void onHuopinMessage(HuopinMessageEvent event) {
        if (event.getCode().equals("activity_huopin_show_new_dialog"))onHpChanged(false,gameType);
    }

    /**
     * Ignores events after teardown and any within 3000 ms of the last accepted one: with the last
     * at t=0, an event at 2000 is dropped and one at 3500 is taken. Retry starts only if playback
     * has not started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessage(NormalMessageEvent event) {
        if (destroyed)return;
        if ("net_connection".equals(event.getCode()) && System.currentTimeMillis() - lastNetCheckTime > 3000) {
            lastNetCheckTime = System.currentTimeMillis();
            if (!playStarted)startPlayerRetry();
        }
    }

    /**
     * Handles websocket connection changes after the destroyed check: a disconnect may show an
     * error, a reconnect re-enters the IM group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectChange(WsConnectChangeEvent event) {
        if (destroyed)return;
        switch (event.getCode()) {
            case "wsocket_disconnect": {
                // The error appears only when the network is actually unavailable; a disconnect
                // with the network up shows nothing and waits for the reconnect event.
                if (!NetUtil.isNetworkAvailable(getActivity()))RequestErrorTipsManager.showError(getActivity(), new BaseBean(-3));
            }
            break;

            case "wsocket_connect": {
                TLog.logInfo("wSocket 检测到 ws 重连");
                refreshGame();
            }
            break;
        }
    }
}
