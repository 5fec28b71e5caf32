/*
 * Base for the main tabbed screen. Subclasses add tab views, tab fragments and a queue of startup
 * dialogs, and this class puts them into a ViewPager, plays home music, keeps the screen on with a
 * partial wake lock, and handles app-wide EventBus events. initView runs the immersion bar, the
 * base setup, initTabs, initViewPager and initDialogs in that order, because the pager reads what
 * initTabs adds. A UserInfoPresenter loads the user on attach and again on balance or profile
 * events. Lifecycle methods pair wake lock and music actions, and final cleanup happens in onStop
 * only when finishing.
 */
package com.ql.prizeclaw.b.main.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BaseCommonFragment;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.LoginStatusChangeEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.BackgroundMusic;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.BuglyUtil;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class B_BaseMainActivity extends BasePresenterCommonActivity
        implements IUserInfoView, IActivityConfigView, View.OnClickListener {

    /***********************************************************************************************
     *                                  UI声明区
     **********************************************************************************************/
    private ViewPager viewPager;

    /***********************************************************************************************
     *                                  变量声明区
     **********************************************************************************************/
    protected ImmersionBar immersionBar4;
    /**
     * Key under which the support FragmentActivity saves its fragments; onCreate clears it.
     */
    private static final String SAVED_FRAGMENTS_KEY = "android:support:fragments";
    //Home页面几个tab的下标的索引
    private int currentIndex, currentTab;
    private boolean isFirstShowDialog = true;//是否第一次显示弹窗
    /**
     * Set by the notify_mian_enter_page event and cleared in onResume; it is saved and read back
     * with the tab indices.
     */
    private boolean isEnterOtherPage = false;//是否跳到其他页面了
    private boolean isMusicPaused = true;
    private boolean backPressedOnce = false;

    /**
     * Tab fragments keyed by tab index; the pager adapter and the login broadcast read them with
     * keys 0 to size-1.
     */
    protected SparseArray<BaseCommonFragment> fragments = new SparseArray<>();
    protected List<VpItemView> tabItems = new ArrayList<>();
    /**
     * Maps each tab view's id to its index, so onClick can turn a tapped view into a page number.
     */
    protected Map<Integer, Integer> tabIdToIndex = new LinkedHashMap<>();
    /**
     * Queue of startup dialogs; subclasses treat the head entry as the one on screen.
     */
    protected List<ActivityDialogConfigInfo> dialogConfigs = new ArrayList<>();
    protected ActivityDialogConfigInfo currentDialogConfig;//当前活动弹窗

    /**
     * Built in createPresenter but not returned from it, so this class destroys it itself in
     * onStop.
     */
    private UserInfoPresenter userInfoPresenter;
    private PowerManager.WakeLock wakeLock = null;


    /***********************************************************************************************
     *                                  Activity继承实现区
     **********************************************************************************************/

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // createPresenter is the only place this presenter is built, so it must have run before
        // this call.
        userInfoPresenter.requestUserInfo();
    }

    @Override
    public void initView(View view) {
        TLog.logInfo("initialized>>>> ");
        initImmersionBar();
        super.initView(view);
        // Tabs must be filled first, because initViewPager uses fragments.size() for the adapter
        // count and the offscreen limit, and selectTab reads tabItems.
        initTabs();
        initViewPager();
        initDialogs();
    }

    @Override
    public IBasePresenter createPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        // Returning null keeps the base class out of this presenter's lifecycle.
        return null;
    }


    /***********************************************************************************************
     *                              逻辑代码区
     **********************************************************************************************/

    /**
     * 选择标签
     */
    public void selectTab(int index) {
        // An index past the last tab is ignored, and a negative index matches no tab, so all tabs
        // are deselected.
        if (index > tabItems.size() - 1) {
            return;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            if (i == index) {
                tabItems.get(i).setSelect(true);
            } else {
                tabItems.get(i).setSelect(false);
            }
        }
    }

    protected abstract void initTabs();

    protected abstract void initDialogs();

    protected void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_home);
        // getItem reads the SparseArray by position, so the fragment keys must run from 0 to
        // count-1 with no gaps.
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
        // An offscreen limit equal to the page count keeps every tab's fragment alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(fragments.size());
        setCurrentPage(currentTab);
        selectTab(currentTab);
    }

    private void handleCodeEvent(String code) {
        // Only the background-environment code does anything here, and it pauses the music; any
        // other code is ignored.
        switch (code) {
            case "app_change_environment_background":
                pauseMusic();
                break;
        }
    }

    private void playHomeMusic() {
        BackgroundMusic.getInstance(getActivity()).playMusic("sound/home_music.mp3", true);
    }

    public void pauseMusic() {
        if (BackgroundMusic.getInstance(this).isPlaying()) {
            BackgroundMusic.getInstance(this).pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows the exit hint, and the timer clears the
        // flag off the main thread after 2000 ms. Example: presses at 0 and 1500 ms exit the app,
        // while presses at 0 and 2500 ms show the hint twice.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.mb_application_exit));
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            // When the Bugly patch flag is set, the process is killed outright instead of going
            // through exitApp.
            if (BuglyUtil.patchApplied) {
                Log.e("CrashReport: ", "****************hotfix!*******************");
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                ActivityManagerUtils.getInstance().exitApp();
            }
        }
    }

    @Override
    public void onClick(View v) {
        currentTab = tabIdToIndex.get(v.getId());
        // A tap on the page already shown does nothing, so its fragment is not refreshed again.
        if (currentTab != currentIndex) {
            setCurrentPage(currentTab);
            selectTab(currentTab);
            // A tab fragment that implements OnTabChangeRefreshView is refreshed each time it
            // becomes the shown tab.
            if (fragments.get(currentTab) instanceof OnTabChangeRefreshView) {
                ((OnTabChangeRefreshView) fragments.get(currentTab)).onTabChangeRefresh();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        TLog.logInfo("onCreate>>>> ");
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate keeps the FragmentManager
            // from restoring old fragments, so the pager uses the new instances that initTabs
            // creates.
            savedInstanceState.putParcelable(SAVED_FRAGMENTS_KEY, null);
        }
        super.onCreate(savedInstanceState);
        keepScreenOn(this, true); // 保持活动窗口
        // Music starts only when the setting enables it; onResume checks the same setting again.
        if (MusicControl.isBgMusicEnabled()) {
            playHomeMusic();
        }
    }

    @Override
    protected void onDestroy() {
        TLog.logInfo("onDestroy>>>> ");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.logInfo("onPause>>>> ");
        if (isMusicPaused) {
            pauseMusic();
        }
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.logInfo("onResume>>>> ");
        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
        // If the home track is the current one, toggleMusic resumes it when paused or restarts it
        // otherwise, and any other track is replaced by the home music. With music disabled,
        // whatever is playing is paused.
        if (MusicControl.isBgMusicEnabled()) {
            if (BackgroundMusic.getInstance(getActivity()).isCurrentMusic("sound/home_music.mp3")) {
                toggleMusic();
            } else {
                playHomeMusic();
            }
        } else {
            pauseMusic();
        }
        // After each resume, isFirstShowDialog is false, and isEnterOtherPage stays false until
        // the next notify_mian_enter_page event.
        isMusicPaused = true;
        isFirstShowDialog = false;
        isEnterOtherPage = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones readArguments reads, and they are written before the base
        // class saves its own state.
        outState.putInt("mCurrentTabIndex", currentTab);
        outState.putInt("mIndex", currentIndex);
        outState.putBoolean("isEnterOtherPage", isEnterOtherPage);
        outState.putBoolean("isFirstShowDialog", isFirstShowDialog);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is finishing, so an ordinary stop keeps the
        // presenter and the wake lock for when the user comes back.
        if (isFinishing()) {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) wakeLock.release();
                wakeLock = null;
            }
            ImageUtil.clearGlideMemory(this);
            ImManager.init(getApplicationContext());
            if (userInfoPresenter != null) {
                userInfoPresenter.destroy();
                userInfoPresenter = null;
            }
        }
    }

    protected void setCurrentPage(int page) {
        // Calls made before initViewPager are ignored and leave currentIndex unchanged.
        if (viewPager == null) {
            return;
        }
        currentIndex = page;
        // Passing false switches pages without the scroll animation.
        viewPager.setCurrentItem(page, false);
    }

    public void toggleMusic() {
        // A paused track resumes where it stopped; otherwise playHomeMusic starts the home track
        // again.
        if (BackgroundMusic.getInstance(this).isPaused()) {
            BackgroundMusic.getInstance(this).resume();
        } else {
            playHomeMusic();
        }
    }

    /***********************************************************************************************
     *                              逻辑代码区
     **********************************************************************************************/
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Missing keys read as 0 and false, which gives the first tab and both flags cleared.
        if (arguments != null) {
            currentTab = arguments.getInt("mCurrentTabIndex");
            currentIndex = arguments.getInt("mIndex");
            isFirstShowDialog = arguments.getBoolean("isFirstShowDialog");
            isEnterOtherPage = arguments.getBoolean("isEnterOtherPage");
        }
        // Registers with EventBus so the @Subscribe handlers below receive events.
        setEventBusEnabled(true);
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // The received UserInfo_ is not read here; an AcountInfoChangeEvent with code
        // user_info_refresh_load_local is posted for other subscribers instead. Its code differs
        // from user_profile_change, so onAccountInfoChanged does not request the user again and no
        // loop forms.
        EventBus.getDefault().post(new AcountInfoChangeEvent("user_info_refresh_load_local"));
    }

    @Override
    public void showError(BaseBean baseBean) {
        RequestErrorTipsManager.showError(getActivity(), baseBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(LoginStatusChangeEvent event) {
        switch (event.getCode()) {
            case "login":
            case "logout":
                // Login and logout both go to each tab fragment that implements
                // OnLoginRefreshView, and the event code is passed through.
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof OnLoginRefreshView) {
                        ((OnLoginRefreshView) fragment).onLoginRefresh(event.getCode());
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBalanceChanged(UserBalanceChangeEvent event) {
        // A balance update asks the presenter for user info again; the null check skips this after
        // onStop has destroyed the presenter.
        if ("update_user_balance_data".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.requestUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        if ("user_profile_change".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.requestUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMessage(MainMessageEvent event) {
        // Exceptions from any case are caught and printed so they do not leave this handler.
        try {
            switch (event.getCode()) {
                case "main_relogin":
                    // Relogin closes the tracked activities except those matched by the Login
                    // name, then opens the register/login screen.
                    ActivityManagerUtils.getInstance().finishActivitiesExcept(new String[]{"Login"});
                    IntentUtil.openRegisterLogin(getActivity(), 2, false);
                    break;
                case "app_change_environment_background":
                    handleCodeEvent(event.getCode());
                    break;
                case "notify_mian_enter_page":
                    isEnterOtherPage = true;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keepScreenOn(Activity context, boolean on) {
        try {
            Window window = context.getWindow();
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // A new lock is acquired whatever the value of on, and it overwrites wakeLock.
                // It is released in onPause and acquired again in onResume.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, B_BaseMainActivity.class.getName());
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***********************************************************************************************
     *                              UtilsCode
     **********************************************************************************************/
    @Override
    protected void initImmersionBar() {
        // Kept in a protected field so subclasses can work with the same bar; initView calls this
        // before anything else.
        immersionBar4 = ImmersionBar.with(this);
        immersionBar4.statusBarColor(R.color.bg_color)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
    }

}
