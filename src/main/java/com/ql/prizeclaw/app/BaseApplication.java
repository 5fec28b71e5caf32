/*
 * Application class that sets up the process and reacts to the app moving between foreground and
 * background. onCreate publishes the singleton and initialises sharing in every process, and it
 * does the remaining setup only in the main process. Foreback reports visibility changes to
 * onForeground and onBackground, which post events through EventProxy and restart the IM
 * connection when needed. getResources resets any non-default font scale on every call.
 */
package com.ql.prizeclaw.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.event.AppBackGroundActionEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.other.Foreback;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.AppConfig;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.BuglyUtil;
import com.ql.prizeclaw.manager.CrashHandler;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.HttpController;
import com.ql.prizeclaw.manager.UmenUtil;
import com.umeng.socialize.UMShareAPI;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/***
 * app base
 */
public class BaseApplication extends Application implements Foreback.Listener {

    /**
     * Set at the start of onCreate; null before then.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance(){
        return instance;
    }

    private UMShareAPI shareApi;

    public UMShareAPI getShareApi() {
        return shareApi;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before anything else runs, so classes outside the primary dex can
        // load; the patch install comes after it with the same base context.
        MultiDex.install(base);
        BuglyUtil.installPatch(base);
    }

    @Override
    public void onBackground(Activity top) {
        // A null top activity is ignored, and no event is posted.
        if(top == null){
            return;
        }
        EventProxy.post(new MainMessageEvent("app_change_environment_background"));
    }

    /**
     * fix some phone font size scaling effect
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            // When the system font scale isn't 1, the whole configuration is replaced by
            // setToDefaults, not only fontScale, so text ignores the user's font size setting.
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initArouter(){
        // Logging and debug mode must be switched on before ARouter.init to take effect.
        if (EnvConfig.isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later setup code reaching getInstance or AppContextIUtil finds
        // the instance.
        instance = this;
        shareApi = UmenUtil.initUmeng(this);
        // The main process is the one whose name equals the package name; other processes stop
        // after the Umeng setup.
        if (getApplicationContext().getPackageName().equals(AppPackageInfoManager.getCurrentProcessName(this))) {
            MyLocalLogHelp.logAppStart();
            // Crash handling, Bugly, ARouter and the Foreback listeners are set up only when
            // onCreate runs on the main looper.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // The crash handler is installed only when isAdEnabled returns true.
                if (AppControlManager.isAdEnabled()) {
                    CrashHandler crashHandler = CrashHandler.getInstance();
                    crashHandler.init(getApplicationContext());
                }
                BuglyUtil.initBugly(this);
                initArouter();
                Foreback.init(this);
                Foreback.addListener(this);
                AppPackageInfoManager.logAppInfo();
            }
            initCalligraphy();
            if(EnvConfig.isDebug){
                // debug builds read overrides from the dev config file
                SharedPreferences sharedPreferences = PreferencesUtils.getPreferences("dev_config_file");
                // A missing key keeps the current market flag, while the test-user flag defaults
                // to true.
                EnvConfig.isMarketEnvironment = sharedPreferences.getBoolean("dev_open_market_environment", EnvConfig.isMarketEnvironment);
                AppConfig.isTestUser = sharedPreferences.getBoolean("dev_is_test_user", true);
            }
            // HTTP setup runs last, after the debug overrides have been read.
            HttpController.init(getApplicationContext());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BuglyUtil.unInitBeta();
    }

    @Override
    public void onForeground(Activity top) {
        if(top == null){
            return;
        }
        // Activities are matched by substring of the class's simple name. The start screen never
        // triggers a reconnect, and a reconnect starts only when the socket is neither connected
        // nor connecting, so no second attempt is started.
        if (!top.getClass().getSimpleName().contains("StartActivity")) {
            if (ImManager.getInstance().getConnectionStatus() != WebSockClient.ConnectionStatus.CONNECTED &&
                    ImManager.getInstance().getConnectionStatus() != WebSockClient.ConnectionStatus.CONNECTING) {
                ImManager.getInstance().startReconnectTask();
            }
        }
        // A game activity gets only the AppBackGroundActionEvent below, a recharge activity gets
        // both events, and any other activity gets only the foreground event.
        if(!top.getClass().getSimpleName().contains("GameActivity")) {
            EventProxy.post(new MainMessageEvent("app_change_environment_foreground"));
        }
        if (top.getClass().getSimpleName().contains("GameActivity") ||
                top.getClass().getSimpleName().contains("RechargeActivity")){
              EventProxy.post(new AppBackGroundActionEvent("outside_back_open_app",false));
        }
    }

    /**
     * The font path is relative to the app's assets, and views can override it through the
     * fontPath attribute.
     */
    public void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Front_1.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        registerActivityLifecycleCallbacks(callback);
    }
}
