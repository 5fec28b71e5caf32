/*
 * Base activity for a game screen that shows a live RTMP stream in a TXCloudVideoView and leaves
 * game rules, clicks and dialogs to subclasses. initView builds the player view, startPlayer
 * starts the stream, and MITXLivePlayListener tracks whether it is playing. When a net_connection
 * event arrives while nothing plays, a 2.5-second retry timer restarts the stream up to four
 * times. EventBus handlers on the main thread handle exit requests, throttled balance refreshes,
 * and network and socket changes, and all of them return early once destroyed is set. Teardown
 * goes through releaseResources, reached from finish, onStop or onDestroy and guarded by destroyed
 * so that it runs at most once.
 */
package com.ql.prizeclaw.b.game.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.ad.view.B_GameLookAdTipsDialog;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.game.controller.B_IBaseGamePresenter;
import com.ql.prizeclaw.b.game.dialog.B_MaintainMachineTipsDialog;
import com.ql.prizeclaw.b.game.dialog.B_QuitGameTipsDialog;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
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
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//  ************** 基于硬解的 视频游戏页面 **************
public abstract class B_BaseHWVideoGameActivity extends B_BaseActivity
        implements B_IVideoGameView, View.OnClickListener{

    /**
     * Presenter for the game room. releaseResources leaves the IM room and destroys it, and
     * refreshGameState asks it to rejoin. It stays null until a subclass assigns it, and both
     * calls are skipped while it is null.
     */
    protected B_IBaseGamePresenter gamePresenter;

    /**
     * Game status of the current player. Values 2 and 3 make an exit go through the quit
     * confirmation, 2 also suppresses the non-maintenance error dialog, and release resets it to
     * 0. Restoring from saved state defaults it to -1.
     */
    protected int playerStatus ; //
    /**
     * Compared against the "extra_push_game_pmid" intent extra in onNewIntent, where a different
     * value rebuilds the view. Saved under "mPmid".
     */
    protected int pushPmid = -1 ;// 推流器ID
    protected int busId = -1; // 业务ID
    /**
     * Only reset to -1 during release; onNewIntent uses a local variable of the same name, not
     * this field.
     */
    protected int pmid = -1;
    protected int gameType = -1;
    /**
     * Last choice made by enableSound or disableSound; onResume unmutes the player only when this
     * is true.
     */
    protected boolean soundEnabled = false;

    protected View controlKeyLayout;
    protected View startKeyLayout;

    protected TextView playerNameView;
    protected TextView statusImageView;
    protected ImageView avatarView;
    protected TextView countdownView;
    protected TextView goldView;
    protected TextView scoreView;
    protected TextView cutdownTipsView;

    private FrameLayout playerContainer;
    protected String playerUrl;
    /**
     * Created on the first initView and kept when the view is rebuilt. startPlayer and the retry
     * timer use it, so initView has to run before startPlayer.
     */
    private TXLivePlayer player ;
    /**
     * Replaced on each initView, after the previous one is removed from the container and
     * destroyed.
     */
    private TXCloudVideoView videoView;

    /**
     * releaseResources dismisses and clears both dialogs; quitDialog is set by showQuitAckDialog.
     */
    protected BasePresenterDialogFragment dialog;
    protected BasePresenterDialogFragment quitDialog;

    /**
     * Read by checkDataReady. It starts false, so game actions are refused with a tip until it is
     * set to true.
     */
    protected boolean dataInitialized = false;

    // 避免被刷
    long lastBalanceRefreshTime = 0 ;
    /**
     * Time of the last accepted net_connection event. It is first stamped when listeners are
     * registered, so network broadcasts within three seconds of that are ignored.
     */
    private long lastNetConnectTime;

    /**
     * simpleLayout and showTools survive activity recreation through the saved-state bundle.
     */
    protected boolean simpleLayout = false ;
    protected boolean showTools = true ;
    protected boolean canQuit = true ;

    /**
     * Retry ticks since the last PLAY_EVT_PLAY_BEGIN, when the play listener resets it to 0.
     */
    private int retryCount; // 当前重连次数
    /**
     * Interval subscription for playback retries. At most one runs at a time, because starting a
     * new one disposes any previous one.
     */
    private Disposable playRetryTimer;
    /**
     * Set true on PLAY_EVT_PLAY_BEGIN and false on disconnect or play end; net_connection starts
     * retries only while this is false.
     */
    protected boolean isPlaying;
    protected boolean pendingResume;
    /**
     * When true at release, an update_user_balance_data event is posted.
     */
    protected boolean balanceDirty;
    /**
     * Created in createPresenter and cleared in releaseResources, which disposes every
     * subscription it holds.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Returns true once data is initialized; otherwise it shows the not-ready tip and returns
     * false, so callers can bail out with a single check.
     */
    protected boolean checkDataReady() {
        if (dataInitialized) return true;
        ToastUtils.showTips(this, UIUtil.getString(getActivity(), R.string.mb_play_game_operate_tips_data_init_no_complete));
        return false;
    }

    /**
     * Registered in initListeners and unregistered in releaseResources, which nulls it so that a
     * second release would not unregister it again.
     */
    private NetworkConnectReceiver networkReceiver ;

    /**
     * Called from the quit dialog: the close icon leads to onDialogClose, and the confirm button,
     * when the network is available, leads to onDialogConfirm.
     */
    protected abstract void onDialogClose(BasePresenterDialogFragment dialog);
    protected abstract void onDialogConfirm(BasePresenterDialogFragment dialog);

    /**
     * Called at the start of initView, before super.initView, and again in onNewIntent.
     */
    protected abstract int getGameType();
    public abstract void onClickEvent(View view);

    /**
     * Runs after the maintenance dialog is confirmed, with destroyed already set to true.
     */
    public abstract void onMaintenanceConfirmed();

    /**
     * Subclass hook inside releaseResources. It runs after the presenter, player, dialogs and
     * subscriptions are released and before the state fields are reset.
     */
    protected abstract void onGameRelease();

    /**
     * These view callbacks are empty here, and a subclass may override them.
     */
    @Override
    public void showRepairProblems(List<RepairProblem> list) {

    }

    @Override
    public void showNormalLayout() {

    }

    @Override
    public void enableVibrator() {

    }

    @Override
    public void showSimpleLayout() {

    }

    @Override
    public void disableVibrator() {

    }

    /**
     * Called from onUserBalanceChanged at most once per 1.5-second window.
     */
    public abstract void refreshUserBalance();

    // 仅当 未播放的时候 重连
    private void startPlayRetryTimer() {
        // No retry timer is started without a player.
        if(player == null) return ;
        if(playRetryTimer != null && !playRetryTimer.isDisposed()){
            playRetryTimer.dispose();
        }

        // First emits after 2.5 s and then every 2.5 s on the main thread. Each tick increments
        // retryCount and restarts the stream only if the activity is alive and a URL is set.
        // Example: ticks at 2.5, 5 and 7.5 s give counts 1 to 3 and restart with resume; the tick
        // at 10 s gives 4, restarts once more and stops the timer. Only PLAY_EVT_PLAY_BEGIN resets
        // the count, so a later timer started without a successful play stops after its first
        // tick.
        playRetryTimer = Observable.interval(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long it) {
                        retryCount ++ ;
                        if(!destroyed && player != null && playerUrl != null ){

                            // 超过三次后 重连一次并停止重试
                            if(retryCount > 3){
                                // Final attempt: the player is stopped, switched to hardware
                                // decoding and started again on the same RTMP URL.
                                player.pause();
                                player.stopPlay(true);
                                player.enableHardwareDecode(true);
                                player.startPlay(playerUrl,  TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                                // The timer is disposed whether or not this last play succeeds.
                                stopPlayRetryTimer();
                            }
                            else{
                                player.resume();
                                player.stopPlay(true);
                                player.enableHardwareDecode(true);
                                player.startPlay(playerUrl,  TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                            }
                        }
                    }
                });
    }

    /**
     * Calling this with no live timer does nothing.
     */
    private void stopPlayRetryTimer() {
        if(playRetryTimer != null && !playRetryTimer.isDisposed()){
            playRetryTimer.dispose();
            playRetryTimer = null;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        findViewById(R.id.close).setOnClickListener(this);

        // Starts onNormalMessage's three-second window from the moment listeners are registered.
        lastNetConnectTime=  System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectReceiver();
        // Covers Wi-Fi state, network state and connectivity broadcasts; paired with
        // unregisterReceiver in releaseResources.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void finish() {
        // The destroyed flag lets release run at most once, whichever of finish, onStop or
        // onDestroy reaches it first.
        if(!destroyed) {
            releaseResources();
        }
        super.finish();
    }

    @Override
    protected void initImmersionBar() {
        // Hides the status bar and makes it transparent for the full-screen game view.
        immersionBar3 = ImmersionBar.with(this);
        immersionBar3.transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initView(View contentView) {
        // The game type is taken before super.initView, so it is already set while the base class
        // builds the view.
        gameType = getGameType();
        super.initView(contentView);

        playerNameView = (TextView) findViewById(R.id.tv_player_current_name);
        statusImageView = (TextView) findViewById(R.id.tv_status_img);
        avatarView = (ImageView) findViewById(R.id.iv_player_current_picture);
        countdownView = (TextView) findViewById(R.id.tv_game_time_cutdown);
        goldView = (TextView) findViewById(R.id.tv_player_gold);
        scoreView = (TextView) findViewById(R.id.tv_player_score);

        controlKeyLayout = findViewById(R.id.layout_control_key);
        startKeyLayout = findViewById(R.id.layout_start_key);

        cutdownTipsView = (TextView) findViewById(R.id.tv_cutdown_tips);

        // Only the first initView creates a player; re-inits keep it and attach the new video view
        // to it.
        if(player == null ){
            player = new TXLivePlayer(getActivity());
        }

        playerContainer = findViewById(R.id.player_video_view_layout);
        // When the view is rebuilt, the previous video view is detached and destroyed before a new
        // one is made.
        if (videoView != null) {
            playerContainer.removeView(videoView);
            videoView.onDestroy();
        }
        // The application context is used for the video view. A new view replaces the old one on
        // every initView call, including re-init from onNewIntent.
        videoView = new TXCloudVideoView(getApplicationContext());

        int screenWidth = CommonUtils.getScreenWidth(getActivity());
        int screenHeight = CommonUtils.getScreenHeight(getActivity());
        int contentHeight = screenHeight ;
        int contentWidth ;
        // 1.保证 16:9 宽高
        contentWidth = (int)(screenWidth * (16f/9));
        // Scale is NumberUtil.divide of the screen height by that width, parsed as a float. If
        // parsing fails, the scale stays 1 and the view keeps its laid-out width.
        String r = NumberUtil.divide(contentHeight, contentWidth);
        // 2.预计放大倍率
        float scale = 1 ;
        try{
            scale = Float.parseFloat(r);
        }catch(Exception e){
            e.printStackTrace();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        playerContainer.addView(videoView, lp);
        // Only the horizontal scale is animated; the height stays MATCH_PARENT.
        videoView.animate().scaleX(scale);
        // Binds the new view to the player, which must already exist at this point.
        player.setPlayerView(videoView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_activity_base_hw_game_layout;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Only the disposable container is made here. Returning null gives the base class no
        // presenter, and game calls go through gamePresenter instead.
        compositeDisposable = new CompositeDisposable();
        return null;
    }

    public void releaseResources(){
        // Setting destroyed first makes any later finish, onStop or onDestroy skip this method,
        // and makes the event handlers return early.
        gameType = -1;
        destroyed = true;
        ActivityManagerUtils.getInstance().removeActivity(getActivity());
        // Once this activity is unregistered, events posted during teardown, including the balance
        // event below, no longer reach it.
        EventProxy.unregisterSafely(this);
        SoftInputUtils.hideSoftInput(this, getCurrentFocus());
        if (gamePresenter != null) {
            // The IM room is left before the presenter is destroyed.
            gamePresenter.leaveImRoom();
            gamePresenter.destroy();
            gamePresenter = null ;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null ;
        }
        if (playerContainer != null) {
            // The container's children, including the video view, are removed before the video
            // view itself is destroyed.
            playerContainer.removeAllViews();
            playerContainer = null;
        }
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null ;
        }
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if(quitDialog != null){
            quitDialog.dismiss();
            quitDialog = null;
        }
        hideLoading();
        // 释放所有订阅消息
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }

        onGameRelease();

        // Posted after onGameRelease, so a subclass can still set balanceDirty in that hook.
        if(balanceDirty)
            EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        // 重置状态
        pushPmid = -1 ;
        // Ids go back to their -1 defaults, while playerStatus becomes 0 rather than the -1 used
        // when restoring state.
        busId = -1;
        pmid = -1 ;
        playerStatus = 0;
        canQuit = true ;
        isPlaying = false;
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // The back button follows the same exit flow as the close view.
        onExitRequested();
    }

    /**
     * Declared final, so subclasses receive clicks through onClickEvent; the close view is handled
     * here and never reaches them.
     */
    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.close){
            onExitRequested();
        }
        else{
            onClickEvent(v);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restored before super.onCreate, so the values are in place before the base class runs.
        if (savedInstanceState != null) {
            playerStatus = savedInstanceState.getInt("mPlayerStatus", -1);
            gameType = savedInstanceState.getInt("mGameType", -1);
            pushPmid = savedInstanceState.getInt("mPmid", -1);
            busId = savedInstanceState.getInt("mBusid", -1);
            playerUrl = savedInstanceState.getString("mPlayerUrl");
            playerUrl = savedInstanceState.getString("mPlayerUrl");
            simpleLayout = savedInstanceState.getBoolean("isSimpleLayout");
            showTools = savedInstanceState.getBoolean("isShowTools");
        }

        super.onCreate(savedInstanceState);
        setKeepScreenOn(this, true);
        // This registration pairs with unregisterSafely in releaseResources.
        EventProxy.registerSafely(this);
    }


    @Override
    protected void onDestroy() {
        // Destroyed without finishing (e.g. a configuration change) skips finish() and onStop, so
        // release runs here, before super.onDestroy() sets destroyed.
        if (!destroyed)releaseResources();
        super.onDestroy();
        // The retry timer is neither in compositeDisposable nor stopped by releaseResources, so it
        // is stopped here.
        stopPlayRetryTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        gameType = getGameType();
        // Defaults to -1 when the extra is missing. The view is rebuilt only when the id changes,
        // so a repeated intent with the same pusher id keeps the current stream.
        int pmid = getIntent().getIntExtra("extra_push_game_pmid", -1);
        if (pushPmid != pmid) {
            pushPmid = pmid;
            initView(contentView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The player is paused only when the activity is finishing; an ordinary pause just
            // mutes it and leaves playback running.
            if (getActivity() != null && isFinishing()) {
                player.pause();
            }
            player.setMute(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pendingResume = false;
        if (player != null) {
            player.resume();
            // Mute follows the last disableSound()/enableSound() choice, not the muting applied in onPause.
            player.setMute(!soundEnabled);
        }
        // Posted on every resume, not only the first.
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same keys are read back in onCreate; the pmid field is not saved.
        if(outState != null) {
            outState.putInt("mPlayerStatus", playerStatus);
            outState.putInt("mGameType", gameType);
            outState.putInt("mPmid", pushPmid);
            outState.putInt("mBusid", busId);
            outState.putString("mPlayerUrl", playerUrl);
            outState.putBoolean("isSimpleLayout", simpleLayout );
            outState.putBoolean("isShowTools", showTools );
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop while finishing releases resources; a stop for backgrounding keeps the
        // player and presenter.
        if (isFinishing() ) {
            if (!destroyed)
                releaseResources();
        }
    }

    /**
     * [ 手动获取游戏状态 ]
     */
    protected void refreshGameState(){
        if(gamePresenter != null) {
            // Game state is refreshed by rejoining the IM room; this does nothing without a
            // presenter.
            gamePresenter.rejoinImRoom();
        }
    }

    protected void onExitRequested() {
        // Debounced through ClickUtil, so a fast repeated press is dropped.
        if(ClickUtil.isFastClick())
            return ;
        // With status 2 or 3 the player must confirm leaving; any other status finishes at once.
        if (playerStatus == 2 || playerStatus == 3)
            showQuitAckDialog();
        else{
            finish();
        }
    }

    private void showQuitAckDialog() {
        String title = UIUtil.getString(getActivity(), R.string.mb_quit_pusher_room);
        String content = UIUtil.getString(getActivity(), R.string.app_quit_pusher_room_text);
        // The confirm listener is attached after show2; button handling is in onConfirm.
        quitDialog = B_QuitGameTipsDialog.newInstance(title, content, 2);
        quitDialog.show2(getSupportFragmentManager());
        quitDialog.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onCancel(BasePresenterDialogFragment dialog) {

            }

            @Override
            public void onConfirm(View v, BasePresenterDialogFragment dialog) {
                if ((v.getId()) == R.id.iv_close) {
                    onDialogClose(quitDialog);
                }
                else if((v.getId()) == R.id.btn_ack){
                    // Without a network, the confirm hook is skipped: a toast is shown and the
                    // activity finishes directly.
                    if(NetUtil.isNetworkAvailable(getApplicationContext())){
                        onDialogConfirm(quitDialog);
                    }
                    else{
                        ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.app_network_fail));
                        finish();
                    }
                }
            }
        });
    }

    protected void initImManager(){
        // Connects the shared IM manager only if it is disconnected.
        ImManager.getInstance().connectIfDisconnected();
    }

    protected void updatePlayerInfo(String nickname,
                                    String headPortrait,
                                    int status){
        // Status -1 shows the fix text and sets the default avatar image but hides the avatar.
        // Statuses 0 and 1 load the avatar, but only 1 shows it. Statuses 2 and 3 hide the status
        // view and show the avatar. Any other value changes nothing. For 0 and 1, String.valueOf
        // turns a null nickname into the text "null".
        switch (status) {
            case -1:
                playerNameView.setText(UIUtil.getString(getActivity(), R.string.mb_play_game_fix));
                avatarView.setImageResource(R.drawable.comm_ic_default_avatar);
                statusImageView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.INVISIBLE);
                break;
            case 0:
                ImageUtil.loadWithPlaceholder(getActivity(),headPortrait,R.drawable.comm_ic_default_avatar,avatarView);
                playerNameView.setText(String.valueOf(nickname));
                statusImageView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ImageUtil.loadWithPlaceholder(getActivity(),headPortrait,R.drawable.comm_ic_default_avatar,avatarView);
                playerNameView.setText(String.valueOf(nickname));
                statusImageView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                ImageUtil.loadWithPlaceholder(getActivity(),headPortrait,R.drawable.comm_ic_default_avatar,avatarView);
                playerNameView.setText(nickname);
                statusImageView.setVisibility(View.INVISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void animateShrink(View view){
        AnimatorSet set = new AnimatorSet();
        // Shrinks the view to 70% size and 30% opacity together over 700 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view,"scaleX",1f,0.7f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"scaleY",1f,0.7f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view,"alpha",1,0.3f);
        set.setDuration(700);
        set.play(anim1).with(anim2).with(anim3);
        set.start();
    }

    protected void animateReset(View view){
        AnimatorSet set = new AnimatorSet();
        // With a single value, each animator runs from the view's current value back to 1 over 20
        // ms, undoing animateShrink.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view,"scaleX",1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"scaleY",1f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view,"alpha",1);
        set.setDuration(20);
        set.play(anim1).with(anim2).with(anim3);
        set.start();
    }

    @Override
    public void enableSound() {
        // The flag changes only while a player exists, so calls before initView or after release
        // leave soundEnabled as it was.
        if(player != null) {
            soundEnabled = true ;
            player.setMute(false);
        }
    }

    @Override
    public void disableSound() {
        if(player != null){
            soundEnabled = false ;
            player.setMute(true);
        }
    }

    @Override
    public void updateGoldAndScore(int gold, int score) {
        if (goldView != null) {
            // Values above 999999 show the max-value text: 999999 prints as digits, while 1000000
            // shows the text.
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
    public void showResult(BaseBean results,int busId) {
        // Ad type 8 opens a watch-ad dialog instead of the insufficient-gold toast. Any button
        // dismisses the dialog, and only btn_look_ad also opens the ad screen.
        if(AppControlManager.getAdType() == 8){
            BasePresenterDialogFragment tipsDialog = B_GameLookAdTipsDialog.newInstance();
            tipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {
                }
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialog) {
                    if(v.getId() == R.id.btn_look_ad){
                        IntentUtil.startAdActivity(getActivity());
                    }
                    dialog.dismiss();
                }
            });
            tipsDialog.show2(getSupportFragmentManager());
        }
        else{
            ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_store_insufficient_gold));
        }
    }

    @Override
    public void showErrorCode(int code) {
        // Both branches show the same maintenance dialog; they differ only in what confirming
        // does.
        if (code == -2007) { // 维护
            BasePresenterDialogFragment tipsDialog = B_MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.mb_play_game_fix),
                    UIUtil.getString(getActivity(), R.string.mb_play_dialog_game_fix_content1),2);
            tipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {
                }
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialog) {
                    // Setting destroyed first means a later finish, onStop or onDestroy no longer
                    // calls releaseResources, and the event handlers stop responding.
                    destroyed = true ;
                    onMaintenanceConfirmed();
                }
            });
            tipsDialog.show2(getSupportFragmentManager());
        } else if (playerStatus != 2) {
            BasePresenterDialogFragment tipsDialog = B_MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.mb_play_game_fix),
                    UIUtil.getString(getActivity(), R.string.mb_play_dialog_game_fix_content1),2);
            tipsDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {
                }
                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialog) {
                    finish();
                }
            });
            tipsDialog.show2(getSupportFragmentManager());
        }
    }

    @Override
    public void startPlayer(String url) {
        playerUrl = url ;
        // Auto-adjust is on, with both bounds and the cache time set to 0.
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(0);
        config.setMaxAutoAdjustCacheTime(0);
        config.setCacheTime(0);
        // The config is applied before startPlay; the listener attached afterwards tracks
        // isPlaying and stops retries.
        player.setConfig(config);
        player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        player.setPlayListener(new MITXLivePlayListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessage(GameMessageEvent event) {
        try {
            if (destroyed) return;
            // Only "return_home" is handled; it goes through the same exit flow as the back
            // button, including the quit confirmation.
            switch (event.getCode()) {
                case "return_home":
                    onExitRequested();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBalanceChanged(UserBalanceChangeEvent event) {
        if (destroyed) return;
        TLog.log(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  ");
        if ("update_user_balance_data".equals(event.getCode())) {

            // Throttle example: events at 0 and 1000 ms trigger one refresh, and an event at 1600
            // ms refreshes again because 1600 − 0 is not below 1500. The first event always
            // passes, since the stamp starts at 0.
            if(System.currentTimeMillis() - lastBalanceRefreshTime < 1500 ) return ;
            lastBalanceRefreshTime = System.currentTimeMillis();

            TLog.logInfo(" onRefreshUserBalanceEvent  onUserBalanceChangeEvent--------------->>>  通过");
            refreshUserBalance();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessage(NormalMessageEvent event) {
        if (destroyed) return;
        // 网络状态变化
        if ("net_connection".equals(event.getCode())) {
            // 本地阀值
             if( System.currentTimeMillis() -  lastNetConnectTime > 3000 ){
                 // The window restarts only when an event is accepted: events 1 s and 2.5 s after
                 // the last accepted one are dropped, and one at 3.5 s passes.
                 lastNetConnectTime = System.currentTimeMillis();
                 // Retries start only when the stream is not already playing.
                 if(!isPlaying){
                     startPlayRetryTimer();
                 }
             }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWsConnectChanged(WsConnectChangeEvent event) {
        if (destroyed) return;
        switch (event.getCode()) {
            case "wsocket_connect":
                TLog.logInfo("wSocket 检测到 ws 重连");
                // 1.保持一个重连机制
                refreshGameState();
                break;
            case "wsocket_disconnect":
                // A socket disconnect shows the error tip only when the device has no network.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    RequestErrorTipsManager.showErrorTips(getActivity(), new BaseBean(-3));
                }
                break;
        }
    }

    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        // Static helper, called with true from onCreate.
        Window window = activity.getWindow();
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static class MITXLivePlayListener implements ITXLivePlayListener{
        /**
         * The listener holds the activity weakly and checks it for null on each event.
         */
        private WeakReference<B_BaseHWVideoGameActivity> activityRef ;
        MITXLivePlayListener(B_BaseHWVideoGameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                // 断开或播放完毕
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // Disconnect and play end clear isPlaying, so the next accepted net_connection
                // event starts retries.
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    if(activityRef != null && activityRef.get() != null)
                        activityRef.get().isPlaying = false;
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    // When playback begins, the retry count resets to 0 and any running timer
                    // stops.
                    if(activityRef != null && activityRef.get() != null) {
                        activityRef.get().isPlaying = true;
                        activityRef.get().retryCount = 0;
                        activityRef.get().stopPlayRetryTimer();
                    }
                    break;
            }
        }
        @Override
        public void onNetStatus(Bundle status) {
        }
    }
}
