/*
 * Base activity for a game room watched over a live video stream. It owns the Tencent live player
 * and the video view it draws into, the shared room views, vibration, the sound and compact-layout
 * toggles, and the exit flow; subclasses supply the game type, extra clicks, dialog callbacks,
 * forced exit and game release. The sound and layout buttons only forward the current state to the
 * presenter, whose reply comes back as enableSound/disableSound or
 * showSimpleLayout/showNormalLayout. EventBus events drive recovery: a "net_connection" event,
 * accepted at most once every 3 s, starts a 2.5 s restart loop that a play-begin callback ends.
 * Teardown goes through releaseResources, guarded by the destroyed flag so that finish, onStop and
 * onDestroy release once, and initView must create the player before startPlayer is called.
 */
package com.ql.prizeclaw.b.game.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.game.controller.B_IBaseGamePresenter;
import com.ql.prizeclaw.b.game.dialog.B_MaintainMachineTipsDialog;
import com.ql.prizeclaw.b.game.dialog.B_QuitGameTipsDialog;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.event.WsConnectChangeEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.receiver.NetworkConnectReceiver;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放基类
 */
public abstract class B_BaseVideoGameActivity extends B_BaseActivity implements B_IVideoGameView, View.OnClickListener {

    /**
     * Icon toggled between the simple-mode and normal-mode images by showSimpleLayout and
     * showNormalLayout.
     */
    private ImageView simpleSwitchView;
    protected ImageView musicSwitchView;
    protected TextView playerNameView;
    protected TextView statusView;
    protected ImageView avatarView;
    protected TextView countdownTextView;
    protected TextView goldView;
    protected TextView scoreView;
    protected TextView costTextView;
    protected View playingLayout;
    protected View idleLayout;
    /**
     * Panel that slides sideways with translationX in simple layout; it is not null-checked, so
     * initView must have run first.
     */
    private View goldInfoLayout;
    protected TextView hintTextView;

    /**
     * Protected and null-checked at every use; createPresenter here returns null, and
     * releaseResources leaves the IM room, destroys the presenter and clears the field.
     */
    protected B_IBaseGamePresenter presenter;
    protected BasePresenterDialogFragment dialogFragment;
    /**
     * Built by onExitRequested only when playerStatus is 2 or 3, and dismissed in
     * releaseResources.
     */
    protected BasePresenterDialogFragment quitDialog;

    private NetworkConnectReceiver networkReceiver;

    /**
     * Stays -1 until initView or onNewIntent reads getGameType. Type 1 hides the score panel and
     * type 4 changes how updatePlayerView shows the player; releaseResources sets it back to -1.
     */
    protected int gameType = -1;
    /**
     * Kept so the retry loop can restart the same stream and so it survives in the saved instance
     * state.
     */
    protected String playUrl;
    protected TXLivePlayer livePlayer;
    protected TXCloudVideoView videoView;
    protected FrameLayout videoViewLayout;
    protected CompositeDisposable compositeDisposable;

    /**
     * The ids use -1 for "none"; releaseResources resets all three, and onNewIntent compares pmid
     * to decide whether to rebuild the views.
     */
    protected int busId = -1;
    protected int gameId = -1;
    protected int pmid = -1;

    protected Vibrator vibrator;

    /**
     * Branches in this class use -1, 0, 1, 2 and 3: updatePlayerView handles -1, 0 and 1/2,
     * checkOperateAvailable allows only 0, onExitRequested asks for confirmation on 2 or 3, and
     * showErrorCode stays silent for codes other than -2007 when it is 2.
     */
    protected int playerStatus;
    protected GamePlayerInfo playerInfo = new GamePlayerInfo();
    /**
     * When false, both vibrate overloads cancel any running vibration instead of starting one.
     */
    protected boolean vibratorEnabled = false;

    /**
     * Mirrors the mute state of the player; onResume restores it with setMute(!mediaEnabled).
     */
    protected boolean mediaEnabled = false;
    protected boolean simpleLayout = false;
    /**
     * Also decides FLAG_KEEP_SCREEN_ON in onCreate, so the default true keeps the screen on.
     */
    protected boolean chatVisible = true;
    /**
     * checkOperateAvailable refuses every action with a tip until this is true.
     */
    protected boolean dataInitComplete;
    /**
     * When true, releaseResources posts a balance-update event as the last step before resetting
     * state.
     */
    protected boolean needsBalanceUpdate;
    protected boolean controlsEnabled = true;
    protected boolean paused;

    /**
     * Holds the list passed to showRepairProblems; the cast requires an ArrayList.
     */
    private ArrayList<RepairProblem> repairProblems;
    private long lastNetEventTime;
    /**
     * Counts restart ticks in the current loop and is reset to 0 only by the play-begin callback.
     */
    private int retryCount;

    private Disposable retryDisposable;
    /**
     * Set by MITXLivePlayListener; onNormalMessage starts the retry loop only while this is false.
     */
    protected boolean streamPlaying;

    /**
     * 开始网络重连
     */
    private void startStreamRetry() {
        // Without a player, for example after releaseResources cleared it, there is nothing to
        // restart.
        if (livePlayer == null) {
            return;
        }

        // Disposing the previous loop first keeps at most one interval restarting the stream.
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }
        // The first tick fires 2.5 s after subscribing and then every 2.5 s; observeOn moves each
        // tick from RxJava's background scheduler to the main thread before the player is touched.
        retryDisposable = Observable.interval(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The count rises before the destroyed and null checks, so skipped ticks
                        // still use up attempts.
                        retryCount++;

                        if (destroyed) {
                            return;
                        }

                        if (livePlayer == null || playUrl == null) {
                            return;
                        }

                        // Example: with no play-begin event, ticks at 2.5, 5 and 7.5 s (counts 1
                        // to 3) restart the stream; the tick at 10 s makes the count 4, does one
                        // last restart and ends the loop.
                        if (retryCount > 3) {
                            // The final attempt pauses before stopping, while the earlier ticks
                            // resume first.
                            livePlayer.pause();
                            livePlayer.stopPlay(true);
                            livePlayer.enableHardwareDecode(true);
                            // Retries use PLAY_TYPE_LIVE_RTMP, while startPlayer starts with
                            // PLAY_TYPE_LIVE_RTMP_ACC.
                            livePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                            // The count stays at 4 after this. If no play-begin event resets it,
                            // the next loop's first tick makes it 5 and goes straight to this
                            // final branch.
                            cancelStreamRetry();
                            return;
                        }

                        // Each normal tick resumes, stops and starts the player again, always with
                        // PLAY_TYPE_LIVE_RTMP.
                        livePlayer.resume();
                        livePlayer.stopPlay(true);
                        livePlayer.enableHardwareDecode(true);
                        livePlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                    }
                });
    }

    /**
     * 取消网络重连
     */
    private void cancelStreamRetry() {
        // The field is nulled only when the loop was still active.
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
    }

    /**
     * 获取游戏类型
     *
     * @return 游戏类型
     */
    protected abstract int getGameType();

    @Override
    public int getLayoutId() {
        // All game types share this layout; initView and the click handlers look up their ids in
        // it.
        return R.layout.mb_play_activity_base_game_layout;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // These three views go to onClick; clicks for other views reach subclasses through
        // onClickEvent.
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.layout_switch_music).setOnClickListener(this);
        findViewById(R.id.layout_switch_simple).setOnClickListener(this);

        // Starts the 3 s window, so a "net_connection" event within 3 s of registering the
        // listeners is ignored.
        lastNetEventTime = System.currentTimeMillis();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectReceiver();
        // Stays registered until releaseResources unregisters it and clears the field, so
        // unregistering runs at most once.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void finish() {
        // finish, onStop and onDestroy all check destroyed, so whichever runs first does the
        // release.
        if (!destroyed) {
            releaseResources();
        }
        super.finish();
    }

    @Override
    public IBasePresenter createPresenter() {
        // The disposable container is made here, and releaseResources clears it with clear(),
        // which leaves it usable afterwards.
        compositeDisposable = new CompositeDisposable();
        return null;
    }

    @Override
    public void startPlayer(String playUrl) {
        // Saved before configuring so the retry loop and onSaveInstanceState can read it.
        this.playUrl = playUrl;
        // A cache time of 0, with auto-adjust held between 0 and 0, keeps the player's buffer as
        // small as the SDK allows. livePlayer must already exist, so initLivePlayer has to run first.
        TXLivePlayConfig livePlayConfig = new TXLivePlayConfig();
        livePlayConfig.setAutoAdjustCacheTime(true);
        livePlayConfig.setMinAutoAdjustCacheTime(0f);
        livePlayConfig.setMaxAutoAdjustCacheTime(0f);
        livePlayConfig.setCacheTime(0f);
        livePlayer.setConfig(livePlayConfig);

        // Stopping first means a second call with a new URL replaces any stream already playing.
        livePlayer.stopPlay(true);
        livePlayer.enableHardwareDecode(true);
        livePlayer.startPlay(this.playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC); // rtmp 直播

        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // Each call installs a new listener, which holds the activity only through a weak
        // reference.
        livePlayer.setPlayListener(new MITXLivePlayListener(this));
    }

    public void setGoldCost(int goldInput) {
        // Null-checked so calls made before initView has cached the view do nothing.
        if (costTextView != null) {
            costTextView.setText(UIUtil.getFormatString(getActivity(), R.string.mb_play_game_cost_gold_unit_once, goldInput));
        }
    }

    @Override
    public void showResult(BaseBean baseBean, int requestCode) {
        // Ignores both arguments and always shows the insufficient-gold toast.
        ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_store_insufficient_gold));
    }

    @Override
    public void enableVibrator() {
        // Only sets the flag; it takes effect on the next vibrate call.
        vibratorEnabled = true;
    }

    @Override
    public void disableVibrator() {
        vibratorEnabled = false;
    }

    public void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Fetches the service again when releaseResources has cleared the field. Any exception from
     * the service, for example a SecurityException when the VIBRATE permission is missing, is
     * printed and swallowed.
     */
    public void vibrate(int milliseconds) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                if (vibratorEnabled) {
                    vibrator.vibrate(milliseconds);
                } else {
                    vibrator.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows Vibrator.vibrate(long[], int): repeat -1 plays the pattern once, and any other value
     * is the index the pattern repeats from until cancel.
     */
    public void vibrate(long[] pattern, int repeat) {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
            if (vibrator == null) {
                return;
            } else if (vibratorEnabled) {
                vibrator.vibrate(pattern, repeat);
            } else {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        // Assigned before super.initView runs, so code it calls already sees the current type.
        gameType = getGameType();
        super.initView(view);
        if (gameType == 1) {
            // INVISIBLE keeps the panel's space, so the layout around it does not shift for type
            // 1.
            findViewById(R.id.layout_score).setVisibility(View.INVISIBLE);
        }
        // Creates the player before any view lookups. startPlayer depends on it.
        initLivePlayer();

        // On a rerun from onNewIntent these lookups run again against the same content view,
        // refreshing every cached field.
        goldInfoLayout = findViewById(R.id.layout_gold_info);
        simpleSwitchView = (ImageView) findViewById(R.id.iv_switch_simple);
        // This is the same id that initListeners gives the music click listener, here cast to
        // ImageView so the icon can change.
        musicSwitchView = (ImageView) findViewById(R.id.layout_switch_music);
        playerNameView = (TextView) findViewById(R.id.tv_player_current_name);
        statusView = (TextView) findViewById(R.id.tv_status_img);
        avatarView = (ImageView) findViewById(R.id.iv_player_urrent_picture);
        countdownTextView = (TextView) findViewById(R.id.tv_game_time_cutdown);
        goldView = (TextView) findViewById(R.id.tv_player_gold);
        scoreView = (TextView) findViewById(R.id.tv_player_score);
        costTextView = (TextView) findViewById(R.id.tv_player_gold_cost2);
        playingLayout = findViewById(R.id.layout_control_key);
        idleLayout = findViewById(R.id.layout_start_key);
        hintTextView = (TextView) findViewById(R.id.tv_cutdown_tips);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * 初始化播放器
     */
    protected void initLivePlayer() {
        // The player is reused when initView runs again from onNewIntent. Each call replaces the
        // previous TXCloudVideoView in the layout with a new one and binds the player to it.
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(getActivity());
        }
        // Looked up on every call because releaseResources clears this field.
        videoViewLayout = (FrameLayout) findViewById(R.id.player_video_view_layout);
        if (videoView != null) {
            videoViewLayout.removeView(videoView);
            // The old view is taken out of the layout and destroyed before the new one is bound,
            // so only one view renders the stream.
            videoView.onDestroy();
        }
        // Created with the application context instead of the activity; full width, wrap-content
        // height and centered vertically in the frame.
        videoView = new TXCloudVideoView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        videoViewLayout.addView(videoView, layoutParams);
        livePlayer.setPlayerView(videoView);
    }


    protected void setGamePlayer(String nickname, String picture, int uid) {
        // Recreated when null; this only stores the data, and updatePlayerView is what changes the
        // views.
        if (playerInfo == null) {
            playerInfo = new GamePlayerInfo();
        }
        playerInfo.setNickname(nickname);
        playerInfo.setAvatar(picture);
        playerInfo.setUid(uid);
    }

    protected void updatePlayerView(String nickname, String picture, int playStatus) {
        switch (playStatus) {

            // -1 shows the repair text in both the name and status views and resets the avatar.
            case -1:
                playerNameView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_fix));
                playerNameView.setTextColor(Color.WHITE);
                avatarView.setImageResource(R.drawable.comm_ic_default_avatar);
                statusView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_fix));
                break;

            case 0:
                // For type 4 the given player is shown even when the status is 0, and the text
                // color and status view are left as they were.
                if (gameType == 4) {
                    ImageUtil.loadWithPlaceholder(getActivity(), picture, R.drawable.comm_ic_default_avatar,
                            avatarView);
                    playerNameView.setText(String.valueOf(nickname));
                } else {
                    playerNameView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_no_player));
                    playerNameView.setTextColor(Color.WHITE);
                    avatarView.setImageResource(R.drawable.comm_ic_default_avatar);
                    statusView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_no_player));
                }
                break;

            case 1:
            case 2:
                // The avatar is loaded for statuses 1 and 2 in every game type.
                ImageUtil.loadWithPlaceholder(getActivity(), picture, R.drawable.comm_ic_default_avatar,
                        avatarView);
                if (gameType != 4) {
                    // For types other than 4 the name color becomes 0xfff081f9. The try means a
                    // null nickname, presenter or user info only prints a stack trace, and setText
                    // below still runs.
                    try {
                        if (nickname.equals(presenter.getUserInfo().getNickname())) {
                            playerNameView.setTextColor(0xfff081f9);
                        } else {
                            playerNameView.setTextColor(0xfff081f9);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                playerNameView.setText(nickname);
                statusView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_playing));
                break;

            default:
                break;

        }
    }

    @Override
    public void showRepairProblems(List<RepairProblem> problems) {
        // Any List that is not an ArrayList makes this cast throw ClassCastException.
        repairProblems = (ArrayList<RepairProblem>) problems;
    }

    @Override
    public void updateGoldAndScore(int gold, int score) {
        if (goldView != null) {
            // Values above 999999 show the max-value string, so 1000000 shows that text while
            // 999999 shows its digits; the score below follows the same rule.
            if (gold > 999999) {
                goldView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_show_max_value));
            } else {
                goldView.setText(String.valueOf(gold));
            }
        }
        if (scoreView != null) {
            if (score > 999999) {
                scoreView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_show_max_value));
            } else {
                scoreView.setText(String.valueOf(score));
            }
        }
    }

    @Override
    public void showSimpleLayout() {
        // The flag is set before the animation so a later click sends the new state to the
        // presenter; a positive translationX of dp_120 moves the panel right.
        simpleLayout = true;
        if (simpleSwitchView != null) {
            simpleSwitchView.setImageResource(R.drawable.mb_play_ic_simple_mode_open);
        }
        goldInfoLayout.animate()
                .translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_120));
    }

    @Override
    public void showNormalLayout() {
        simpleLayout = false;
        if (simpleSwitchView != null) {
            simpleSwitchView.setImageResource(R.drawable.mb_play_ic_simple_mode);
        }
        goldInfoLayout.animate().translationX(0);
    }

    @Override
    public void enableSound() {
        // Does nothing when the player is null, so after release neither the flag nor the icon
        // changes; disableSound follows the same rule.
        if (livePlayer != null) {
            if (musicSwitchView != null) {
                musicSwitchView.setImageResource(R.drawable.mb_play_ic_game_music_on);
            }
            mediaEnabled = true;
            livePlayer.setMute(false);
        }
    }

    @Override
    public void disableSound() {
        if (livePlayer != null) {
            mediaEnabled = false;
            if (musicSwitchView != null) {
                musicSwitchView.setImageResource(R.drawable.mb_play_ic_game_music_off);
            }
            livePlayer.setMute(true);
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        // -2007 always shows the maintenance dialog, whatever the player status.
        if (errorCode == -2007) {
            BasePresenterDialogFragment fragment = B_MaintainMachineTipsDialog.newInstance(UIUtil.getString
                    (getActivity(), R.string.mb_play_game_fix), UIUtil.getString(getActivity(), R.string
                    .mb_play_dialog_game_fix_content1), 2);
            fragment.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View view, BasePresenterDialogFragment dialogFragment) {
                    // Setting destroyed first makes the guards in finish, onStop and onDestroy
                    // skip releaseResources afterwards, so onForceExit runs with the resources
                    // still in place.
                    destroyed = true;
                    onForceExit();
                }

                @Override
                public void onDismiss(BasePresenterDialogFragment dialogFragment) {

                }
            });
            fragment.show2(getSupportFragmentManager());
        } else if (playerStatus != 2) {
            BasePresenterDialogFragment fragment = B_MaintainMachineTipsDialog.newInstance(
                    UIUtil.getString(getActivity(), R.string.mb_play_game_fix), UIUtil.getString(getActivity(), R
                            .string.mb_play_dialog_game_fix_content1), 2);
            fragment.setConfirmListener(new OnConfirmListener() {

                @Override
                public void onConfirm(View view, BasePresenterDialogFragment dialogFragment) {
                    finish();
                }

                @Override
                public void onDismiss(BasePresenterDialogFragment dialogFragment) {

                }
            });
            fragment.show2(getSupportFragmentManager());
        }
    }

    /**
     * Static, with a weak reference, so the player's callbacks neither keep the activity alive nor
     * fail once it has been collected.
     */
    public static class MITXLivePlayListener implements ITXLivePlayListener {

        private WeakReference<B_BaseVideoGameActivity> activityRef;

        MITXLivePlayListener(B_BaseVideoGameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            // Disconnect and end only clear the flag; the retry loop starts later, when a
            // "net_connection" event arrives.
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().streamPlaying = false;
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                if (activityRef != null && activityRef.get() != null) {
                    // A stream that begins playing ends any retry loop and resets its counter for
                    // the next one.
                    activityRef.get().streamPlaying = true;
                    activityRef.get().retryCount = 0;
                    activityRef.get().cancelStreamRetry();
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate so the base setup already sees the saved type, URL and
        // toggles; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            playerStatus = savedInstanceState.getInt("mPlayerStatus", -1);
            gameType = savedInstanceState.getInt("mGameType", -1);
            pmid = savedInstanceState.getInt("mPmid", -1);
            busId = savedInstanceState.getInt("mBusid", -1);
            chatVisible = savedInstanceState.getBoolean("isShowChat");
            mediaEnabled = savedInstanceState.getBoolean("isMedia");
            vibratorEnabled = savedInstanceState.getBoolean("isVibrator");
            simpleLayout = savedInstanceState.getBoolean("isSimpleLayout");
            playUrl = savedInstanceState.getString("mPlayerUrl");
        }
        super.onCreate(savedInstanceState);
        // Follows the restored chatVisible, and defaults to keeping the screen on.
        setKeepScreenOn(this, chatVisible);
        // Paired with EventProxy.unregisterSafely in releaseResources.
        EventProxy.registerSafely(this);
    }

    @Override
    protected void onDestroy() {
        // Resources are released from finish() or onStop(), or here when destroyed without
        // finishing, before super.onDestroy() sets destroyed.
        if (!destroyed)releaseResources();
        super.onDestroy();
        // releaseResources does not stop the retry loop, so it ends here; ticks that come between
        // the two see destroyed and return.
        cancelStreamRetry();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getIntent below reads the new extras.
        setIntent(intent);
        gameType = getGameType();
        // A missing extra gives -1. Only a changed pmid rebuilds the views, which also replaces
        // the video view; the same pmid leaves everything as it was.
        int pmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
        if (this.pmid != pmid) {
            this.pmid = pmid;
            initView(contentView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (livePlayer != null) {
            if (getActivity() != null) {
                // The player is paused only when the activity is finishing; otherwise the stream
                // keeps running, only muted.
                if (isFinishing()) {
                    livePlayer.pause();
                }
            }
            livePlayer.setMute(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (livePlayer != null) {
            // Resumes even when onPause did not pause, then restores the user's sound choice.
            livePlayer.resume();
            livePlayer.setMute(!mediaEnabled);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Every key written here is read back in onCreate under the same name.
            outState.putInt("mPlayerStatus", playerStatus);
            outState.putInt("mGameType", gameType);
            outState.putInt("mPmid", pmid);
            outState.putInt("mBusid", busId);
            outState.putBoolean("isShowChat", chatVisible);
            outState.putBoolean("isMedia", mediaEnabled);
            outState.putBoolean("isVibrator", vibratorEnabled);
            outState.putBoolean("isSimpleLayout", simpleLayout);
            outState.putString("mPlayerUrl", playUrl);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop while finishing frees the player and receiver before onDestroy, which
        // may come later.
        if (isFinishing()) {
            if (!destroyed) {
                releaseResources();
            }
        }
    }

    /**
     * Static, so it works on any activity; true adds FLAG_KEEP_SCREEN_ON and false clears it.
     */
    public static void setKeepScreenOn(Activity activity, boolean newScreenState) {
        Window window = activity.getWindow();
        if (newScreenState) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 强制退出
     */
    public abstract void onForceExit();

    /**
     * 释放游戏
     */
    protected abstract void releaseGame();

    /**
     * 释放资源
     */
    public void releaseResources() {
        // destroyed is set at the start, so the event handlers and retry ticks already return
        // early while the rest of the cleanup runs.
        gameType = -1;
        destroyed = true;
        ActivityManagerUtils.getInstance().remove(getActivity());
        EventProxy.unregisterSafely(this);
        SoftInputUtils.hideSoftInput(this, getCurrentFocus());
        if (presenter != null) {
            // Leaves the IM room before destroying the presenter, then clears the field so later
            // calls skip it.
            presenter.leaveImRoom();
            presenter.destroy();
            presenter = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (videoViewLayout != null) {
            videoViewLayout.removeAllViews();
            videoViewLayout = null;
        }
        // The player is stopped before its view is destroyed, and both fields are cleared so later
        // callers see null and skip.
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
            livePlayer = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }
        hideLoading();
        if (compositeDisposable != null) {
            // clear() disposes the current subscriptions but keeps the container usable.
            compositeDisposable.clear();
        }
        // releaseGame runs after the shared resources are freed and before the balance event and
        // the id resets.
        releaseGame();
        if (needsBalanceUpdate) {
            UserBalanceChangeEvent event = new UserBalanceChangeEvent("update_user_balance_data");
            EventProxy.post(event);
        }
        pmid = -1;
        busId = -1;
        gameId = -1;
        playerStatus = 0;
        controlsEnabled = true;
        streamPlaying = false;
        // Only asks the runtime to collect; it does not force a collection.
        System.gc();
    }

    /**
     * 重新创建连接
     */
    protected void rejoinRoom() {
        // Does nothing when the presenter is gone, for example after releaseResources.
        if (presenter != null) {
            presenter.rejoinImRoom();
        }
    }

    /**
     * 退出
     */
    protected void onExitRequested() {
        // Returns early when ClickUtil reports a fast repeated click, so one tap does not open two
        // dialogs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // Statuses 2 and 3 ask for confirmation; any other status finishes right away.
        if (playerStatus == 2 || playerStatus == 3) {
            quitDialog = B_QuitGameTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.mb_quit_pusher_room),
                    UIUtil.getString(getActivity(), R.string.app_quit_pusher_room_text), 1);
            quitDialog.show2(getSupportFragmentManager());
            quitDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(View view, BasePresenterDialogFragment dialogFragment) {
                    // The close icon hands back to the subclass. The confirm button calls
                    // onConfirmDialog only when online; offline it shows a network toast and
                    // finishes directly.
                    if (view.getId() == R.id.iv_close) {
                        onCloseDialog(quitDialog);
                    } else if (view.getId() == R.id.btn_ack) {
                        if (NetUtil.isNetworkConnected(getApplicationContext())) {
                            onConfirmDialog(quitDialog);
                        } else {
                            ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_fail));
                            finish();
                        }
                    }
                }

                @Override
                public void onDismiss(BasePresenterDialogFragment dialogFragment) {

                }
            });
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit flow as the back button, including the confirmation for
        // statuses 2 and 3.
        onExitRequested();
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            onExitRequested();
        } else if (v.getId() == R.id.layout_switch_music) {
            if (presenter != null) {
                // Passes the current state rather than the desired one. The presenter's reply
                // decides enableSound or disableSound.
                presenter.setSound(mediaEnabled);
            }
        } else if (v.getId() == R.id.layout_switch_simple) {
            if (presenter != null) {
                // Like the music toggle, this sends the current layout state and leaves the switch
                // to the presenter's reply.
                presenter.setSimpleLayout(simpleLayout);
            }
        } else {
            onClickEvent(v);
        }
    }

    public abstract void onClickEvent(View v);

    /**
     * 取消弹出框
     *
     * @param dialogFragment dialog实例
     */
    protected abstract void onCloseDialog(BasePresenterDialogFragment dialogFragment);

    /**
     * 退出直播间
     *
     * @param dialogFragment dialog实例
     */
    protected abstract void onConfirmDialog(BasePresenterDialogFragment dialogFragment);

    /**
     * 恢复原始大小与透明度
     */
    protected void hideTip(View target) {
        // Resets scale and alpha to 1 over 20 ms, starting from whatever values the view has at
        // that moment.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f);
        animatorSet.setDuration(20);
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.start();
    }

    /**
     * 缩放显示动画
     */
    protected void showTip(View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, .7f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, .7f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f);
        // Shrinks to 70 % scale and 30 % alpha over 700 ms. hideTip returns the view
        // to 1.
        animatorSet.setDuration(700);
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.start();
    }

    /**
     * 连接 IM
     */
    protected void connectImIfNeeded() {
        ImManager.getInstance().connectIfDisconnected();
    }

    /**
     * 检查当前是否可以操作, 不可操作时提示原因
     */
    protected boolean checkOperateAvailable() {
        // Returns true only when the data is loaded and the status is 0. For example, status 3
        // falls to default and shows the generic error tip.
        if (dataInitComplete) {
            switch (playerStatus) {
                case 0:
                    return true;

                case 2:
                    ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_has_use));
                    return false;

                case 1:
                    ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_using));
                    return false;

                default:
                    ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_error));
                    return false;
            }
        } else {
            ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_data_init_no_complete));
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        // The try covers a null code, since switching on a null String throws
        // NullPointerException.
        try {
            if (destroyed) {
                return;
            }
            String code = event.getCode();
            switch (code) {
                // "return_home" goes through onExitRequested, so statuses 2 and 3 still get the
                // confirmation dialog; other codes are ignored.
                case "return_home":
                    onExitRequested();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessage(NormalMessageEvent event) {
        if (destroyed) {
            return;
        }
        String code = event.getCode();
        // Example: if the last accepted event was at t, an event at t+2000 ms is ignored and does
        // not move the window, while one at t+3500 ms is accepted and the next one must come after
        // t+6500 ms.
        if ("net_connection".equals(code)) {
            long curNetEvetTime = System.currentTimeMillis();
            if (curNetEvetTime - lastNetEventTime > 3000) {
                lastNetEventTime = curNetEvetTime;
                // An accepted event starts the retry loop only while the stream is not playing.
                if (!streamPlaying) {
                    startStreamRetry();
                }
            }
        }
    }

    /**
     * WebSocket 重连
     *
     * @param event WebSocket改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectChange(WsConnectChangeEvent event) {
        if (destroyed) {
            return;
        }
        String code = event.getCode();
        switch (code) {
            // A reconnected socket makes the presenter join the IM room again.
            case "wsocket_connect":
                TLog.logInfo("wSocket 检测到 ws 重连");
                rejoinRoom();
                break;

            case "wsocket_disconnect":
                // The error tip appears only when the device has no network, so a socket dropping
                // while the network is still up stays silent.
                if (!NetUtil.isNetworkConnected(getActivity())) {
                    RequestErrorTipsManager.showError(getActivity(), new BaseBean(-3));
                }
                break;
        }
    }

}
