/*
 * Hosts the home screen: a ViewPager of four tab fragments switched by bottom tab views, plus a
 * queue of startup dialogs shown one at a time. Launch-intent extras and the presenter callbacks
 * append entries to dialogQueue. showNextDialog shows the head entry, and a "home_close_dialog"
 * event removes it and shows the next. EventBus subscribers handle login, payment, tab, jump and
 * message events, and each returns early once destroyed is set. Lifecycle callbacks switch the
 * recharge manager's mode, pause or resume background music, and release or re-acquire the wake
 * lock. initView calls the presenters directly, so createPresenter must have run before it.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseCommonFragment;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.event.LoginStatusChangeEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.TabChangeEvent;
import com.ql.prizeclaw.commen.event.UpdateConfigEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.dialog.ActivityBannerDialog;
import com.ql.prizeclaw.dialog.ForwardHuopinAwardListTypeDialog;
import com.ql.prizeclaw.dialog.HomeBookMachineMessageDialog;
import com.ql.prizeclaw.dialog.NewUserAwardDialog;
import com.ql.prizeclaw.dialog.NewYearSignInDialog;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.fragment.MachineFragment;
import com.ql.prizeclaw.fragment.MyUserFragment;
import com.ql.prizeclaw.fragment.StoreFragment;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.BuglyUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.manager.UmenUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;
import com.ql.prizeclaw.mvp.model.entiy.ActivityLevelGiftInfo;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.ActivityConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.BannersConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.presenter.PreLoadJDCardSettingListPresenter;
import com.ql.prizeclaw.mvp.presenter.StartImagePresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.mvp.view.IBannerConfigView;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketMessageView;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.IHpAwardMessageView;
import com.ql.prizeclaw.mvp.view.IJDCardSettingView;
import com.ql.prizeclaw.mvp.view.IStartPageInfoView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.playmodule.dialog.ActivityDailyGiftBagDialog;
import com.ql.prizeclaw.playmodule.util.ChatContentFilter;
import com.ql.prizeclaw.user.bag.MyBagFragment;
import com.ql.prizeclaw.util.BannerUtil;
import com.ql.prizeclaw.webmodule.web.WebEveryDaySignInActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so a route string can open the screen as well as launch
 * or launchWithExtras.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BasePresenterCommonActivity implements
        IBannerConfigView,
        IUserInfoView,
        IActivityConfigView,
        IConfigInfoView,
        IJDCardSettingView,
        IStartPageInfoView,
        IBookMachineTicketMessageView,
        IHpAwardMessageView {
    /**
     * The support FragmentActivity keeps its saved fragments under this bundle key. onCreate nulls
     * the entry before super.onCreate, so nothing is restored from it, and initViewPager always
     * builds fresh fragment instances.
     */
    private static final String FRAGMENTS_STATE_KEY = "android:support:fragments";
    /**
     * The presenters are set in createPresenter. onStop destroys each one and sets it to null when
     * the activity is finishing, which is why the event handlers check them for null before use.
     */
    private UserInfoPresenter userInfoPresenter;
    private BannersConfigPresenter bannersConfigPresenter;
    private ActivityConfigPresenter activityConfigPresenter;
    private ConfigInfoPresenter configInfoPresenter;
    private StartImagePresenter startImagePresenter;
    private PreLoadJDCardSettingListPresenter preLoadJDCardSettingListPresenter;

    // 底部导航切换
    private ViewPager viewPager;
    /**
     * currentIndex is the page the pager shows and selectedTabIndex is the last tab requested.
     * initViewPager fixes the four tab indices to 0 to 3, which matches the order home, store,
     * bag, me in which initView fills tabViews.
     */
    private int currentIndex, selectedTabIndex, homeTabIndex, bagTabIndex, storeTabIndex, meTabIndex;
    /**
     * Keyed by tab index. The adapter's getItem looks fragments up by pager position and the login
     * loop walks them with get(i), so the keys must stay contiguous from 0 to size minus 1.
     */
    private SparseArray<BaseCommonFragment> fragments = new SparseArray<>();
    private List<VpItemView> tabViews = new ArrayList<>();

    /**
     * Built in the constructor. onResume, onStop and onDestroy switch its mode, and it opens the
     * recharge and pay dialogs tagged with TAG.
     */
    private RechargePayManager rechargePayManager;

    /**
     * Queue entries carry only a flag, so the payload for the booking and award dialogs is stored
     * here. It is read when that entry reaches the head. A later call overwrites it, so every
     * queued entry of that kind shows the latest value.
     */
    private BookMachineTicketMessage bookMachineTicketMessage;
    private ActivityDialogConfigInfo currentDialogConfig;
    private List<HuopinMsg> huopinMsgList;
    /**
     * Set on login. It makes the next showBanners call keep every banner whatever its flag, and
     * that call then clears it.
     */
    private boolean loginRefreshPending = false;
    //首次onResume之前为true
    private boolean firstShowDialog = true,
    //进入其他页面
    enteredOtherPage = false,
    //为true时onPause暂停背景音乐
    keepBgMusic = true,
    //首次onResume时处理启动跳转链接
    firstOpen = true,
    // 再按一次返回键退出
    backPressedOnce = false;

    //dialog等待列表
    private List<ActivityDialogConfigInfo> dialogQueue = new ArrayList<>();
    // 新用户奖励礼包
    private final int newUserAwardFlag = 1;
    // 充值礼包
    private final int rechargeFlag = 2;
    // 新年签到
    private final int newYearSignInFlag = 3;
    // 每日签到
    private final int webSignInFlag = 4;
    // 预约机器消息
    private final int bookMachineFlag = 5;
    // 货品奖励消息
    private final int huopinAwardFlag = 6;
    // 轮播图
    private final int bannerFlag = 7;

    /**
     * Created and acquired in setKeepScreenOn from onCreate, released in onPause, re-acquired in
     * onResume, and released and cleared in onStop when finishing.
     */
    private PowerManager.WakeLock wakeLock = null;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_main;
    }

    public MainActivity() {
        // Created at construction, before onCreate, so the manager exists for every lifecycle
        // callback and event handler below. It is identified by this class's simple name.
        rechargePayManager = new RechargePayManager(getSupportFragmentManager(), getActivity(), MainActivity.class.getSimpleName(), -2);
    }

    private void queueStartupDialogs() {
        // The new-user entry is queued first, so it is shown before anything that comes from the
        // intent.
        if (PreferencesUtils.getPreferences("users_file").getBoolean("user_new_client", false)) {
            dialogQueue.add(new ActivityDialogConfigInfo(null, null, newUserAwardFlag));
        }

        if (getIntent() != null) {
            // The "activity_normal" branch queues recharge and sign-in entries rather than opening
            // them. An intent with no such extra gives null, and onActConfigLoaded returns on
            // null.
            onActConfigLoaded(getIntent().getParcelableExtra("extra_config_activity_info"), "activity_normal");
            // Each of these calls returns early on a null or empty extra. A plain launch()
            // therefore queues nothing here beyond the new-user entry.
            onBookTicketMessage(getIntent().getParcelableExtra("home_book_machine_ticket_message"));
            showAwardMessages(getIntent().getParcelableArrayListExtra("extra_huopin_award_msg"));
            // Flag 0 makes showBanners keep every banner rather than only actions 2 and 3.
            showBanners(getIntent().getParcelableArrayListExtra("extra_banner_info"), 0);
        }
        // False because nothing has been shown yet. The head entry is shown without being removed.
        // Example: queue [new user, banner] shows the new-user dialog, and the banner waits for
        // the first close event.
        showNextDialog(false);
    }

    private void setupDebugButton() {
        TextView apiButton = findViewById(R.id.btn_Api);
        // Only debug builds show this button. Its label depends on whether the gray-release flag
        // is set, and tapping it opens APPControlActivity.
        if (EnvConfig.isDebug) {
            apiButton.setVisibility(View.VISIBLE);
            if (EnvConfig.isGrayRelease) {
                apiButton.setText("灰度");
            } else {
                apiButton.setText("线上");
            }
            apiButton.setOnClickListener(view1 -> APPControlActivity.start(getActivity()));
        } else {
            apiButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        // Order matters here. tabViews must be filled before initViewPager, because that method
        // may call updateTabSelection. The dialogs are queued after the pager exists. The
        // presenter requests come last.
        super.initView(view);
        TLog.logInfo("initialized>>>> ");
        VpItemView vpHome = findViewById(R.id.item_home);
        VpItemView vpStore = findViewById(R.id.item_store);
        VpItemView vpBag = findViewById(R.id.item_bag);
        VpItemView vpMe = findViewById(R.id.item_me);
        // Add order gives list positions 0 to 3 for home, store, bag and me. These must equal the
        // tab indices set in initViewPager, or updateTabSelection highlights the wrong view.
        tabViews.add(vpHome);
        tabViews.add(vpStore);
        tabViews.add(vpBag);
        tabViews.add(vpMe);

        initViewPager();
        queueStartupDialogs();
        setupDebugButton();

        // These presenters are not null-checked here. They come from createPresenter, which must
        // already have run.
        userInfoPresenter.requestUserInfo();
        configInfoPresenter.loadConfigInfo();
        startImagePresenter.requestStartPage();
        ChatContentFilter.getInstance().loadDirtyWords();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Tab clicks go through switchTab rather than setCurrentPage, so fragment refresh and the
        // home banner reload happen only for user-initiated changes.
        findViewById(R.id.layout_recharge).setOnClickListener(view -> IntentUtil.openWebRecharge((Context) getActivity()));
        findViewById(R.id.item_home).setOnClickListener(view -> MainActivity.this.switchTab(MainActivity.this.homeTabIndex));
        findViewById(R.id.item_store).setOnClickListener(view -> MainActivity.this.switchTab(MainActivity.this.storeTabIndex));
        findViewById(R.id.item_bag).setOnClickListener(view -> MainActivity.this.switchTab(MainActivity.this.bagTabIndex));
        findViewById(R.id.item_me).setOnClickListener(view -> MainActivity.this.switchTab(MainActivity.this.meTabIndex));
    }

    @Override
    public IBasePresenter createPresenter() {
        // Builds six presenters, each bound to this activity as its view. Returns null, and the
        // presenters are held in fields and called directly.
        startImagePresenter = new StartImagePresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        activityConfigPresenter = new ActivityConfigPresenter(this);
        configInfoPresenter = new ConfigInfoPresenter(this);
        bannersConfigPresenter = new BannersConfigPresenter(this);
        preLoadJDCardSettingListPresenter = new PreLoadJDCardSettingListPresenter(this);
        return null;
    }

    protected void setCurrentPage(final int index) {
        // Does nothing before initViewPager has assigned viewPager. Otherwise both indices are
        // updated together, and the page changes without a scroll animation.
        if (viewPager != null) {
            currentIndex = index;
            selectedTabIndex = index;
            viewPager.setCurrentItem(index, false);
        }
    }

    protected void initViewPager() {
        // Creates the four fragments, binds them to a FragmentPagerAdapter, and restores the saved
        // tab if one was read back.
        viewPager = findViewById(R.id.vp_home);

        homeTabIndex = 0;
        storeTabIndex = 1;
        bagTabIndex = 2;
        meTabIndex = 3;

        // Literal 0 here is homeTabIndex, which is set just above.
        fragments.put(0, MachineFragment.newInstance(0));
        fragments.put(storeTabIndex, StoreFragment.newInstance(0));
        fragments.put(bagTabIndex, MyBagFragment.newInstance(0));
        fragments.put(meTabIndex, MyUserFragment.newInstance());

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The limit equals the fragment count, 4, so every page stays attached once created and
        // switching tabs does not tear fragments down.
        viewPager.setOffscreenPageLimit(fragments.size());

        // selectedTabIndex is non-zero only when readArguments restored it from saved state.
        // Example: a saved value of 2 reopens on the bag page with the bag tab highlighted. When
        // it is 0, the pager's default page 0 already matches.
        if (selectedTabIndex != 0) {
            setCurrentPage(selectedTabIndex);
            updateTabSelection(selectedTabIndex);
        }
    }

    public void updateTabSelection(int selectedTabIndex) {
        // An index past the last tab is ignored. Example: 5 with four tabs leaves the highlights
        // unchanged. A negative index matches no position, so every tab ends up deselected.
        if (selectedTabIndex <= tabViews.size() - 1) {
            for (int i = 0; i < tabViews.size(); i++) {
                tabViews.get(i).setSelect(i == selectedTabIndex);
            }
        }
    }

    public void switchTab(int clickedViewIndex) {
        // selectedTabIndex is updated even when the tab is already current. Only a real change
        // moves the page, refreshes the fragment and may reload banners.
        selectedTabIndex = clickedViewIndex;
        if (clickedViewIndex != currentIndex) {
            setCurrentPage(selectedTabIndex);
            updateTabSelection(selectedTabIndex);
            // Fragments implementing OnTabChangeRefreshView are told each time they become the
            // current tab by a click.
            if (fragments.get(selectedTabIndex) instanceof OnTabChangeRefreshView) {
                ((OnTabChangeRefreshView) fragments.get(selectedTabIndex)).onTabChangeRefresh();
            }
            // Banner section 4 is reloaded only after the first onResume and only while no dialogs
            // are waiting. setCurrentPage has already set currentIndex to the new tab, so this
            // fires when the user switches to home.
            if (bannersConfigPresenter != null && !firstShowDialog && dialogQueue.size() == 0) {
                if (currentIndex == homeTabIndex) {
                    bannersConfigPresenter.loadBannerSection(4);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit toast and arms a two-second window. A second press inside
        // it exits. A new Timer thread clears the flag after 2000 ms.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_application_exit));

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
            return;
        }

        // When BuglyUtil.patchApplied is set, the process is killed outright instead of finishing
        // the activities through ActivityManagerUtils.
        if (BuglyUtil.patchApplied) {
            Log.e("CrashReport: ", "*******************hotfix!*******************");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            ActivityManagerUtils.getInstance().exitApp();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLocalLogHelp.logAppInit();
        // Nulls the saved fragment entry before super.onCreate reads the bundle, so old fragments
        // are not restored alongside the fresh ones made in initViewPager.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(FRAGMENTS_STATE_KEY, null);
        }
        super.onCreate(savedInstanceState);
        // Keeps the screen on and creates the wake lock that onPause and onResume toggle.
        setKeepScreenOn(this, true);
        if (MusicControl.isBgMusicEnabled())
            MusicControl.playMusic("sound/home_music.mp3");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recharge manager switches to its fast mode when the activity is destroyed.
        if (rechargePayManager != null) rechargePayManager.setModeFast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Its jump URI is handled
        // here at once, because onResume handles the extra only on the first open.
        setIntent(intent);
        if (intent != null) {
            String jumpUri = intent.getStringExtra("extra_jump_uri");
            if (!TextUtils.isEmpty(jumpUri))
                BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), jumpUri);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // keepBgMusic is false only after a "notify_mian_not_stop_bg_music" event. In that case
        // this pause is skipped once, and onResume sets the flag back to true.
        if (keepBgMusic) MusicControl.pauseMusic();
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-acquires the wake lock that onPause released. After onStop on a finishing activity
        // the field is null and nothing happens.
        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
        // 回到主页时，主页的支付弹窗成为当前的支付接收器
        if (rechargePayManager != null) rechargePayManager.setCurrentTag(TAG);
        // When background music is enabled, toggleMusic is called if the home track is already
        // playing, and the track is started otherwise. When music is disabled, it is paused.
        if (MusicControl.isBgMusicEnabled()) {
            if (MusicControl.isMusicPlaying("sound/home_music.mp3"))
                MusicControl.toggleMusic();
            else
                MusicControl.playMusic("sound/home_music.mp3");
        } else {
            MusicControl.pauseMusic();
        }
        keepBgMusic = true;

        // Reloads banner section 4 when returning from another page after a
        // "notify_mian_enter_page" event. This does not happen on the first resume or while
        // dialogs are still queued.
        if (bannersConfigPresenter != null && enteredOtherPage && !firstShowDialog && dialogQueue.size() == 0) {
            bannersConfigPresenter.loadBannerSection(4);
        }
        // From this point, showBanners with flag 2 shows dialogs immediately and switchTab may
        // reload banners.
        firstShowDialog = false;
        enteredOtherPage = false;

        if (rechargePayManager != null) rechargePayManager.setModeNormal();

        // The launch intent's jump URI is handled only on the first resume. Later intents are
        // handled in onNewIntent.
        if (firstOpen) {
            String jumpUri = getIntent().getStringExtra("extra_jump_uri");
            if (!TextUtils.isEmpty(jumpUri))
                BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), jumpUri);
        }
        firstOpen = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // readArguments reads these keys back under the same names, so a rename must be made in
        // both places.
        outState.putInt("mCurrentTabIndex", selectedTabIndex);
        outState.putInt("mIndex", currentIndex);
        outState.putBoolean("isEnterOtherPage", enteredOtherPage);
        outState.putBoolean("isFirstShowDialog", firstShowDialog);
        outState.putBoolean("isFirstOpenApp", firstOpen);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The manager switches to gift-package mode on every stop, and onResume switches it back
        // to normal.
        if (rechargePayManager != null) rechargePayManager.setModeGiftPackage();
        // Presenters are released only when the activity is finishing, and the wake lock is
        // dropped then too. A plain stop keeps the presenters for the next start.
        if (isFinishing()) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) wakeLock.release();
                wakeLock = null;
            }
            UmenUtil.releaseShare(getActivity());
            ImageUtil.clearGlideMemory(this);
            // ImManager.init runs with the application context, not this activity, during the
            // finishing teardown.
            ImManager.init(getApplicationContext());

            if (userInfoPresenter != null) {
                userInfoPresenter.destroy();
                userInfoPresenter = null;
            }
            if (bannersConfigPresenter != null) {
                bannersConfigPresenter.destroy();
                bannersConfigPresenter = null;
            }
            if (activityConfigPresenter != null) {
                activityConfigPresenter.destroy();
                activityConfigPresenter = null;
            }
            if (startImagePresenter != null) {
                startImagePresenter.destroy();
                startImagePresenter = null;
            }
            if (configInfoPresenter != null) {
                configInfoPresenter.destroy();
                configInfoPresenter = null;
            }
            if (preLoadJDCardSettingListPresenter != null) {
                preLoadJDCardSettingListPresenter.destroy();
                preLoadJDCardSettingListPresenter = null;
            }
        }
    }

    // ===========================Presenter获取数据回调===============================
    @Override
    public void showBanners(List<BannerConfigBean> bannerList, int flag) {
        // Nothing is queued for a null or empty list. Flag 0 (from the launch intent) or a pending
        // login keeps every banner. Any other flag keeps only actions 2 and 3. Example: actions
        // [1, 2, 3] with flag 2 keep the last two.
        if (ListUtils.isEmpty(bannerList)) return;
        List<BannerConfigBean> homeBannerConfigList = new ArrayList<>();
        if (flag == 0 || loginRefreshPending) {
            homeBannerConfigList.addAll(bannerList);
        } else {
            for (int i = 0; i < bannerList.size(); i++) {
                BannerConfigBean config = bannerList.get(i);
                if (config.getAction() == 2 || config.getAction() == 3) {
                    homeBannerConfigList.add(config);
                }
            }
        }
        // Passes the filtered list, the kept list, dialogQueue and bannerFlag to BannerUtil. This
        // is the only place in this class where bannerFlag reaches the queue.
        BannerUtil.fillDialogConfigs(BannerUtil.filterBanners(homeBannerConfigList, firstShowDialog), homeBannerConfigList, dialogQueue, bannerFlag);
        // During startup, queueStartupDialogs shows the head itself. Afterwards a flag-2 result
        // shows the head immediately without removing anything.
        if (!firstShowDialog && flag == 2) showNextDialog(false);
        loginRefreshPending = false;
    }

    protected void showNextDialog(boolean isClosed) {
        try {
            // With isClosed true, the head that was just dismissed is removed, and the new head,
            // if any, is shown and kept at index 0 until its own close event arrives. Example:
            // [new user, banner] becomes [banner] and the banner dialog opens. The next close
            // empties the queue.
            if (!ListUtils.isEmpty(dialogQueue)) {
                if (isClosed) {
                    dialogQueue.remove(0);
                }
                if (dialogQueue.size() > 0) {
                    currentDialogConfig = dialogQueue.get(0);
                    switch (currentDialogConfig.getFlag()) {
                        case newUserAwardFlag:
                            NewUserAwardDialog.newInstance().show2(getSupportFragmentManager());
                            break;
                        case rechargeFlag:
                            if (rechargePayManager != null)
                                rechargePayManager.openGiftPackageRecharge(new RechargeConfig(TAG), false);
                            break;
                        case newYearSignInFlag:
                            NewYearSignInDialog.newInstance().show2(getSupportFragmentManager());
                            break;
                        case webSignInFlag:
                            // Web sign-in starts an activity instead of a dialog. Its entry stays
                            // at the head until a "home_close_dialog" event removes it.
                            WebEveryDaySignInActivity.start(getActivity(), ProtocolConfig.signinUrl());
                            break;
                        case bookMachineFlag:
                            HomeBookMachineMessageDialog.newInstance(bookMachineTicketMessage).show2(getSupportFragmentManager());
                            break;
                        case huopinAwardFlag:
                            // The cast succeeds when the stored list is an ArrayList, as the
                            // intent extra is. Any other list type throws ClassCastException,
                            // which the catch below turns into a cleared queue.
                            ForwardHuopinAwardListTypeDialog.newInstance((ArrayList<HuopinMsg>) huopinMsgList).show2(getSupportFragmentManager());
                            break;
                        case bannerFlag:
                            BasePresenterDialogFragment dialogFragment = ActivityBannerDialog.newInstance(currentDialogConfig.getBannerConfigBean());
                            dialogFragment.setFixedTag(false);
                            dialogFragment.show2(getSupportFragmentManager());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception empties the queue, so later close events find nothing to show.
            dialogQueue.clear();
        }
    }


    @Override
    public void showAwardMessages(List<HuopinMsg> awardMsgList) {
        // Only the latest non-empty list is kept. The entry is queued here but is shown only when
        // showNextDialog reaches it.
        if (!ListUtils.isEmpty(awardMsgList)) {
            huopinMsgList = awardMsgList;
            dialogQueue.add(new ActivityDialogConfigInfo(null, null, huopinAwardFlag));
        }
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState != null) {
            // Absent keys read as 0 or false. Restored indices feed initViewPager's tab restore,
            // and the restored flags decide whether onResume treats this as a first open.
            selectedTabIndex = savedInstanceState.getInt("mCurrentTabIndex");
            currentIndex = savedInstanceState.getInt("mIndex");
            firstShowDialog = savedInstanceState.getBoolean("isFirstShowDialog");
            enteredOtherPage = savedInstanceState.getBoolean("isEnterOtherPage");
            firstOpen = savedInstanceState.getBoolean("isFirstOpenApp");
        }
        // Enables EventBus delivery, which every @Subscribe method below depends on.
        setEventBusEnabled(true);
    }

    @Override
    public void showUserInfo(UserInfo_ info) {
        // The loaded info is not read here. Other screens are told to reload user data from local
        // storage.
        EventProxy.post(new AcountInfoChangeEvent("user_info_refresh_load_local"));
    }

    @Override
    public void onActConfigLoaded(ActConfigBean config, String flag) {
        // flag must not be null, because a String switch on null throws NullPointerException.
        // Unknown flags fall through and do nothing.
        if (config == null) return;
        ActivityDialogConfigInfo dialogConfig;
        switch (flag) {
            case "activity_fish_charge":
                // Opens the gift-package recharge immediately when the activity and the user are
                // both active, it has not been marked today, and cached gold is exactly 0.
                if (config.getFish_charge() != null && config.getFish_charge().getStatus() == 1 && config.getFish_charge().getUser_status() == 1) {
                    long tt = PreferencesUtils.getPreferences("other_info_file").getLong("act_new_gift", 0);
                    long todayStartTime = DateTimeUtils.getTodayStartTime();
                    long tomorrowStartTime = DateTimeUtils.getTomorrowStartTime();
                    // "act_new_gift" holds a timestamp. Example: a stored 0 (never set) lies
                    // outside today's window, so the check passes. A timestamp from this morning
                    // lies inside it and blocks the offer.
                    if (!(tt >= todayStartTime && tt < tomorrowStartTime)) {
                        UserInfo_ mUserInfo = new UserModelImpl().getCachedUserInfo();
                        if (mUserInfo != null && mUserInfo.getNow_gold() == 0) {
                            if (rechargePayManager != null) rechargePayManager.openGiftPackageRecharge(new RechargeConfig(TAG), false);
                        }
                    }
                }
                break;
            case "activity_normal":
                // Same eligibility test as above, but the recharge is queued behind earlier
                // dialogs instead of opening at once.
                if (config.getFish_charge() != null && config.getFish_charge().getStatus() == 1 && config.getFish_charge().getUser_status() == 1) {
                    long tt = PreferencesUtils.getPreferences("other_info_file").getLong("act_new_gift", 0);
                    long todayStartTime = DateTimeUtils.getTodayStartTime();
                    long tomorrowStartTime = DateTimeUtils.getTomorrowStartTime();
                    if (!(tt >= todayStartTime && tt < tomorrowStartTime)) {
                        UserInfo_ mUserInfo = new UserModelImpl().getCachedUserInfo();
                        if (mUserInfo != null && mUserInfo.getNow_gold() == 0) {
                            dialogConfig = new ActivityDialogConfigInfo(null, null, rechargeFlag);
                            dialogQueue.add(dialogConfig);
                        }
                    }
                }
                // New-year and weekly sign-in entries are queued when that activity's status is 1
                // and has_sign is not 1, in that order after the recharge entry.
                if (config.getNewyear_login() != null && config.getNewyear_login().getStatus() == 1 && config.getNewyear_login().getHas_sign() != 1) {
                    dialogConfig = new ActivityDialogConfigInfo(null, null, newYearSignInFlag);
                    dialogQueue.add(dialogConfig);
                }
                if (config.getWeekLogin() != null && config.getWeekLogin().getStatus() == 1 && config.getWeekLogin().getHas_sign() != 1) {
                    dialogConfig = new ActivityDialogConfigInfo(null, null, webSignInFlag);
                    dialogQueue.add(dialogConfig);
                }
                break;
            case "activity_gift_bag":
                // The daily gift bag dialog is shown directly and does not go through dialogQueue.
                if (config.getDaily_gold() != null && config.getDaily_gold().getStatus() == 1 && config.getDaily_gold().getUser_status() == 1) {
                    ActivityDailyGiftBagDialog.newInstance(config, 1).show2(getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void showConfigInfo(ConfigInfoBean configInfoBean) {
        // Stores the getIs_kgold value, tells listeners to reload config from local storage, and
        // preloads the card list only for users AppControlManager reports as svip.
        AppControlManager.saveSvipStatus(configInfoBean.getIs_kgold());
        EventProxy.post(new UpdateConfigEvent("config_refresh_load_local"));
        if (AppControlManager.isSvipUser()) {
            preLoadJDCardSettingListPresenter.preloadCardList();
        }
    }

    @Override
    public void showCardList(List<JDCardInfo> tt) {

    }

    @Override
    public void onBookTicketMessage(BookMachineTicketMessage message) {
        // A message is queued only when popup_status is 1. A null message or any other status is
        // ignored.
        if (message == null) return;
        if (message.getPopup_status() == 1) {
            bookMachineTicketMessage = message;
            dialogQueue.add(new ActivityDialogConfigInfo(null, null, bookMachineFlag));
        }
    }

    @Override
    public void showStartPage(StartPageInfoBean pageInfoBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayActionEvent(PayActionEvent payActionEvent) {
        // Payment results open the success or error dialog tagged with TAG. Other codes are
        // ignored.
        if (destroyed) return;
        switch (payActionEvent.getCode()) {
            case "recharge_recharge_success":
                if (rechargePayManager != null) rechargePayManager.showSuccessDialog(new RechargeConfig(TAG), payActionEvent.getRechargeInfo());
                break;
            case "recharge_recharge_fail":
                if (rechargePayManager != null) rechargePayManager.showPayErrorDialog(new RechargeConfig(TAG), payActionEvent.getRechargeInfo());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent rechargeEvent) {
        if (destroyed) return;
        if ("open_dialog_recharge_select_payway_dialog".equals(rechargeEvent.getCode())) {
            // Opens the pay-way dialog only when the event carries recharge info.
            if (rechargePayManager != null && rechargeEvent.getRechargeInfo() != null)
                rechargePayManager.showPayWayDialog(rechargeEvent.getRechargeInfo(), 13, new RechargeConfig(TAG));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginStatusChangeEvent loginStatusChangeEvent) {
        if (destroyed) return;
        // Both login and logout reset the IM user id and notify every fragment that implements
        // OnLoginRefreshView.
        switch (loginStatusChangeEvent.getCode()) {
            case "login":
            case "logout":
                ImManager.resetUserId();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    if (f instanceof OnLoginRefreshView) {
                        ((OnLoginRefreshView) f).onLoginRefresh(loginStatusChangeEvent.getCode());
                    }
                }
                if (loginStatusChangeEvent.getCode().equals("login")) {
                    // Set before the banner request, so the resulting showBanners call keeps all
                    // banners instead of only actions 2 and 3.
                    loginRefreshPending = true;
                    if (configInfoPresenter != null) configInfoPresenter.refreshConfigInfo();
                    if (userInfoPresenter != null) userInfoPresenter.requestUserInfo();
                    if (bannersConfigPresenter != null) {
                        bannersConfigPresenter.loadBannerSection(4);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBalanceChanged(UserBalanceChangeEvent userBalanceChangeEvent) {
        if (destroyed) return;
        // Re-requesting user info ends in showUserInfo, which broadcasts the local-reload event.
        if ("update_user_balance_data".equals(userBalanceChangeEvent.getCode())) {
            if (userInfoPresenter != null) userInfoPresenter.requestUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent accountInfoChangeEvent) {
        if (destroyed) return;
        if ("user_profile_change".equals(accountInfoChangeEvent.getCode())) {
            if (userInfoPresenter != null) userInfoPresenter.requestUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpEvent jumpEvent) {
        if (destroyed) return;
        // Empty URIs are ignored. Otherwise the jump is routed exactly as a launch-intent jump is.
        if ("jump_uri".equals(jumpEvent.getCode())) {
            if (!TextUtils.isEmpty(jumpEvent.getUri()))
                BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), jumpEvent.getUri());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessageEvent(NormalMessageEvent normalMessageEvent) {
        if (destroyed) return;
        switch (normalMessageEvent.getCode()) {
            case "activity_fish_charge": {
                // The config is reloaded only when this activity is on top. The code string is the
                // same one that onActConfigLoaded switches on.
                if (ActivityManagerUtils.getInstance().getTopActivity() instanceof MainActivity) {
                    if (activityConfigPresenter != null) activityConfigPresenter.loadConfig("activity_fish_charge");
                }
                break;
            }
            case "activity_gift_bag": {
                if (ActivityManagerUtils.getInstance().getTopActivity() instanceof MainActivity) {
                    if (activityConfigPresenter != null) activityConfigPresenter.loadConfig("activity_gift_bag");
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeViewDialogEvent(HomeViewDialogEvent homeViewDialogEvent) {
        try {
            if (destroyed) return;
            String code = homeViewDialogEvent.getCode();
            // Only "home_close_dialog" advances the queue, by removing the shown head and showing
            // the next entry.
            if ("home_close_dialog".equals(code)) {
                showNextDialog(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(TabChangeEvent tabChangeEvent) {
        if (destroyed) return;
        try {
            // Unlike switchTab, these moves skip the fragment refresh and the banner reload, and
            // they apply even when that tab is already current.
            switch (tabChangeEvent.getCode()) {
                case "tab_home": {
                    setCurrentPage(homeTabIndex);
                    updateTabSelection(homeTabIndex);
                    break;
                }
                case "tab_store": {
                    setCurrentPage(storeTabIndex);
                    updateTabSelection(storeTabIndex);
                    break;
                }
                case "tab_bag": {
                    setCurrentPage(bagTabIndex);
                    updateTabSelection(bagTabIndex);
                    break;
                }
                case "tab_my": {
                    setCurrentPage(meTabIndex);
                    updateTabSelection(meTabIndex);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMessageEvent(MainMessageEvent mainMessageEvent) {
        try {
            if (destroyed) return;
            switch (mainMessageEvent.getCode()) {
                case "notify_mian_enter_page":
                    // Makes the next onResume reload banners.
                    enteredOtherPage = true;
                    break;
                case "notify_mian_not_stop_bg_music":
                    // Makes the next onPause leave the music playing.
                    keepBgMusic = false;
                    break;
                case "app_change_environment_background": {
                    MusicControl.pauseMusic();
                    break;
                }
                case "main_relogin": {
                    // Finishes every activity except the login one, then opens the login screen.
                    ActivityManagerUtils.getInstance().finishActivitiesExcept(new String[]{"Login"});
                    IntentUtil.openRegisterLogin(getActivity(), 2, false);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeepScreenOn(Activity activity, boolean keepOn) {
        try {
            Window window = activity.getWindow();
            if (keepOn) {
                // The window flag keeps the display on while this window is visible. Passing false
                // clears it again.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // A partial wake lock is acquired on every call whenever a PowerManager is available.
            // It is released in onPause and acquired again in onResume.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // Each call replaces the field with a new lock tagged with this class name.
                // onPause and onResume work on whatever lock the field holds.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MainActivity.class.getName());
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context) {
        // Starts with no extras, so queueStartupDialogs finds only null extras and queues at most
        // the new-user entry.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void launchWithExtras(Context context, String uri, ArrayList<BannerConfigBean> tt, ActivityLevelGiftInfo levelGiftInfo, ActConfigBean configInfo, BookMachineTicketMessage message, ArrayList<HuopinMsg> huopinMsgs) {
        // These extra keys are the ones read by queueStartupDialogs and by onResume for the jump
        // URI. Null arguments are stored as null and skipped there.
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("extra_jump_uri", uri);
        i.putParcelableArrayListExtra("extra_banner_info", tt);
        i.putParcelableArrayListExtra("extra_huopin_award_msg", huopinMsgs);
        i.putExtra("extra_level_gift_info", levelGiftInfo);
        i.putExtra("extra_config_activity_info", configInfo);
        i.putExtra("home_book_machine_ticket_message", message);
        context.startActivity(i);
    }
}
