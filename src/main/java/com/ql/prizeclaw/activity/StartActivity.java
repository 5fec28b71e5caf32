/*
 * Runs the launch screen. It fetches the version config, picks the normal or review-mode server
 * domains, and may hand off to an update screen. For a logged-in user it then starts five data
 * requests and opens the main screen with their results. Each presenter callback stores its
 * result, sets its own loaded flag and calls tryEnterMain, which acts only once every flag and
 * countdownFinished are true, so whichever callback arrives last triggers the hand-off. Network or
 * server failures show retry dialogs that resume from the version request or from the data
 * requests, depending on versionLoaded.
 */
package com.ql.prizeclaw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.dialog.CommenTipsDialog;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;
import com.ql.prizeclaw.mvp.model.entiy.VersionInfo;
import com.ql.prizeclaw.mvp.presenter.ActivityConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.BannersConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.BookMachineTicketMessagePresenter;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.HpAwardMessagePresenter;
import com.ql.prizeclaw.mvp.presenter.StartImagePresenter;
import com.ql.prizeclaw.mvp.presenter.VersionConfigPresenter;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.mvp.view.IBannerConfigView;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketMessageView;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.IHpAwardMessageView;
import com.ql.prizeclaw.mvp.view.IStartPageInfoView;
import com.ql.prizeclaw.mvp.view.IVersionConfigView;
import com.ql.prizeclaw.update.UpdateAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入app入口
 */
@Route(path = "/app/StartActivity")
public class StartActivity extends BasePresenterCommonActivity
        implements IStartPageInfoView, IVersionConfigView
        , IConfigInfoView, IActivityConfigView, IBannerConfigView, IBookMachineTicketMessageView, IHpAwardMessageView {

    /**
     * With 3000 ms total and 1000 ms steps, onTick shows whole seconds left; for example, 2400 ms
     * remaining shows 2.
     */
    private static final int COUNTDOWN_TOTAL_MS = 3000;
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    private ImageView startImage;
    private TextView downCountText;
    private TextView errorText;
    private View skipLayout;

    /**
     * Starts as the intent's extra_jump_uri and is replaced by the start page's uri in
     * showStartPage. MainActivity receives it only when jumpFromImage is true.
     */
    private String jumpUri;
    /**
     * Set only by a tap on the start image. showVersionConfig clears it on the non-review path
     * before loading the start page.
     */
    private boolean jumpFromImage;

    /**
     * Each loaded flag is set by its own callback and never cleared. tryEnterMain needs all six,
     * plus countdownFinished, before opening the main screen; versionLoaded also tells the retry
     * dialogs whether to repeat the version request or only the data requests.
     */
    private boolean versionLoaded;
    private boolean configInfoLoaded;
    private boolean actConfigLoaded;
    private boolean bannersLoaded;
    private boolean bookMachineLoaded;
    private boolean huopinLoaded;

    /**
     * True when the channel is open and is_review is 2. showVersionConfig also writes it as
     * check_mode in setting_file.
     */
    private boolean checkMode;

	/**
	 * Non-null while a dialog is showing, which stops a second copy from stacking. Confirm and
	 * onDestroy reset these fields to null.
	 */
	private CommenTipsDialog notNetDialog;
	private CommenTipsDialog loadConfigErrorDialog;
    /**
     * At most one timer is kept. countdownFinished becomes true on finish, skip or image tap, and
     * once it is true startCountDown returns without doing anything.
     */
    private CountDownTimer countDownTimer;
    private boolean countdownFinished;

    private StartImagePresenter startImagePresenter;
    private VersionConfigPresenter versionConfigPresenter;
    private ConfigInfoPresenter configInfoPresenter;
    private ActivityConfigPresenter activityConfigPresenter;
    private BannersConfigPresenter bannersConfigPresenter;
    private BookMachineTicketMessagePresenter bookMachineTicketPresenter;
    private HpAwardMessagePresenter hpAwardMessagePresenter;

    /**
     * Results cached by the callbacks and handed to MainActivity in tryEnterMain.
     */
    private List<BannerConfigBean> bannerConfigs;
    private ActConfigBean actConfig;
    private BookMachineTicketMessage bookMachineTicketMessage;
    private List<HuopinMsg> huopinMsgs;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_start;
    }

    @Override
    public BasePresenter createPresenter() {
        // Builds all seven presenters with this activity as their view and keeps them in fields.
        // Null is returned, and onDestroy destroys each presenter itself.
        startImagePresenter = new StartImagePresenter(this);
        versionConfigPresenter = new VersionConfigPresenter(this);
        configInfoPresenter = new ConfigInfoPresenter(this);
        activityConfigPresenter = new ActivityConfigPresenter(this);
        bannersConfigPresenter = new BannersConfigPresenter(this);
        bookMachineTicketPresenter = new BookMachineTicketMessagePresenter(this);
        hpAwardMessagePresenter = new HpAwardMessagePresenter(this);
        return null;
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        jumpUri = getIntent().getStringExtra("extra_jump_uri");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Skipping ends the countdown, but the main screen opens only if every loaded flag is
        // already true. Otherwise the last data callback completes the entry.
        findViewById(R.id.start_skip_layout).setOnClickListener(v -> {
            cancelCountDown();
            countdownFinished = true;
            tryEnterMain(jumpUri);
        });

        findViewById(R.id.start_img).setOnClickListener(v -> {
            // Taps are ignored while there is no jump uri. A tap sets jumpFromImage so that the
            // uri reaches the main screen.
            if (!TextUtils.isEmpty(jumpUri)) {
                cancelCountDown();
                countdownFinished = true;
                jumpFromImage = true;
                tryEnterMain(jumpUri);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The fade applies to every finish, including the early one in initView.
        overridePendingTransition(R.anim.anl_fade_in, R.anim.anl_fade_out);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Loading starts as soon as a context is attached, independent of the countdown.
        requestConfigData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // When the activity is not at the root of its task, it closes immediately instead of
        // running the launch flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        skipLayout = findViewById(R.id.start_skip_layout);
	    skipLayout.setVisibility(View.VISIBLE);
	    downCountText = findViewById(R.id.start_down_count);
        errorText = findViewById(R.id.tv_error);
	    startImage = findViewById(R.id.start_img);
    }

    private void startCountDown() {
        // Once the countdown has ended, by timer or by skip, later calls such as the one from
        // showConfigInfo do not restart it.
        if (countdownFinished) {
            return;
        }
        // Cancelling the old timer first leaves at most one onFinish pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownFinished = false;
        skipLayout.setVisibility(View.VISIBLE);
        countDownTimer = new MyCountDownTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * request version config
     */
    private void requestConfigData() {
        // Without a connection, no request is made; the no-network dialog's confirm calls this
        // method again.
        if (NetUtil.isNetworkConnected(getActivity())) {
            showLoading(UIUtil.getString(getActivity(), R.string.app_request_data_config_loading), false);
            versionConfigPresenter.loadVersionConfig();
        } else {
            if (null != errorText) {
                errorText.setText("not network error -1");
            }
            showNotNetDialog();
        }
    }

    private void showLoadConfigErrorDialog() {
        // Only one error dialog exists at a time, so a second error while it is up adds nothing.
        if (null != loadConfigErrorDialog) {
            return;
        }
        loadConfigErrorDialog = CommenTipsDialog.newInstance(
                UIUtil.getString(getActivity(), R.string.app_dialog_commen_text_title),
                UIUtil.getString(getActivity(), R.string.app_dialog_load_config_error),
                UIUtil.getString(getActivity(), R.string.app_dialog_not_net_btn_text), 2);
        loadConfigErrorDialog.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(View view, BasePresenterDialogFragment dialog) {
                // Retry resumes where loading stopped: once the version has been applied, only the
                // data requests are repeated.
                if (versionLoaded) {
                    requestActivityConfigAndOtherData();
                } else {
                    requestConfigData();
                }
                // Clearing the field lets a later error show a fresh dialog.
                if (null != loadConfigErrorDialog) {
                    loadConfigErrorDialog.dismiss();
                    loadConfigErrorDialog = null;
                }
            }

            @Override
            public void onCancel(BasePresenterDialogFragment dialog) {

            }
        });
        loadConfigErrorDialog.show2(getSupportFragmentManager());
    }

    private void showNotNetDialog() {
        if (null == notNetDialog) {
            notNetDialog = CommenTipsDialog.newInstance(
                    UIUtil.getString(getActivity(), R.string.app_dialog_commen_text_title),
                    UIUtil.getString(getActivity(), R.string.app_dialog_not_net_text),
                    UIUtil.getString(getActivity(), R.string.app_dialog_not_net_btn_text), 2);
            notNetDialog.setConfirmListener(new OnConfirmListener() {

                @Override
                public void onConfirm(View v, BasePresenterDialogFragment dialog) {
                    // While still offline the dialog stays open and a toast is shown; only a retry
                    // with a connection dismisses it.
                    if (NetUtil.isNetworkConnected(getActivity())) {
                        if (versionLoaded) {
                            requestActivityConfigAndOtherData();
                        } else {
                            requestConfigData();
                        }
                        if (null != notNetDialog) {
                            notNetDialog.dismiss();
                            notNetDialog = null;
                        }
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_dialog_not_net_text));
                    }
                }

                @Override
                public void onCancel(BasePresenterDialogFragment dialog) {

                }
            });
            notNetDialog.show2(getSupportFragmentManager());
        }
    }


    /**
     * request  config other data
     */
    public void requestActivityConfigAndOtherData() {
        TLog.logInfo(TAG + " requestActivityConfigAndOtherData>>>>>>>>>>>>> getBaseUrl " + AppControlManager.getApiBaseUrl());
        UserModelImpl userModel = new UserModelImpl();
        // Without a cached login or a session id, the user goes to login instead. onActivityResult
        // calls this method again for request codes 1000 and 900.
        if (null == userModel.getCachedLoginInfo() || TextUtils.isEmpty(AcountManager.getUserSsid())) {
            jumpToLogin(false);
        } else {
            // All five requests start together. Each result arrives in its own callback, and every
            // callback calls tryEnterMain.
            bannersConfigPresenter.loadBanners(4);
            bookMachineTicketPresenter.loadTicketMessage();
            activityConfigPresenter.loadConfig("activity_preload");
            configInfoPresenter.refreshConfigInfo();
            hpAwardMessagePresenter.loadAwardMessages();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead back to the data requests, which check the login again first.
        if (requestCode == 1000) {
            requestActivityConfigAndOtherData();
        } else if (requestCode == 900) {
            requestActivityConfigAndOtherData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a later onFinish from calling tryEnterMain after destruction.
        cancelCountDown();
        if (null != notNetDialog) {
            notNetDialog.dismiss();
            notNetDialog = null;
        }
	    if (null != loadConfigErrorDialog) {
		    loadConfigErrorDialog.dismiss();
		    loadConfigErrorDialog = null;
	    }
	    // Each presenter is destroyed and nulled, with a null check guarding each one.
	    if (null != startImagePresenter) {
		    startImagePresenter.destroy();
		    startImagePresenter = null;
	    }
        if (null != configInfoPresenter) {
            configInfoPresenter.destroy();
            configInfoPresenter = null;
        }

        if (null != activityConfigPresenter) {
            activityConfigPresenter.destroy();
            activityConfigPresenter = null;
        }
	    if (null != bannersConfigPresenter) {
		    bannersConfigPresenter.destroy();
		    bannersConfigPresenter = null;
	    }
        if (null != versionConfigPresenter) {
            versionConfigPresenter.destroy();
            versionConfigPresenter = null;
        }
        if (null != bookMachineTicketPresenter) {
            bookMachineTicketPresenter.destroy();
            bookMachineTicketPresenter = null;
        }
        if (null != hpAwardMessagePresenter) {
            hpAwardMessagePresenter.destroy();
            hpAwardMessagePresenter = null;
        }

    }

    public void jumpToLogin(boolean requestLogin) {
        // true becomes 2 and false becomes -1 for openRegisterLogin. showError passes true for
        // code -2005, and the missing-login path passes false.
        IntentUtil.openRegisterLogin(getActivity(), requestLogin ? 2 : -1, true);
    }

	@Override
	public void showAwardMessages(List<HuopinMsg> awardMessages) {
		huopinMsgs = awardMessages;
		huopinLoaded = true;
		tryEnterMain(jumpUri);
	}

    /**
     * The parameter shadows the field, and every caller passes the field. The first branch covers
     * special channels in review mode, which need only the version and the countdown before
     * opening the channel's external url. Otherwise nothing happens until every loaded flag and
     * countdownFinished are true; then review mode with a non-null channel opens the external url,
     * and any other case launches MainActivity with the cached results.
     */
    protected void tryEnterMain(String jumpUri) {
        if (ChannelManager.isSpecialChannel(getApplicationContext()) && checkMode && versionLoaded && countdownFinished) {
	        IntentUtil.openExternalUrl(getActivity(), AppControlManager.getChannelId());
	        finish();
        } else if (versionLoaded && configInfoLoaded && actConfigLoaded && bannersLoaded && bookMachineLoaded && countdownFinished && huopinLoaded) {
	        String channel = ChannelManager.getChannel(getApplicationContext());
	        if (checkMode && channel != null) {
		        IntentUtil.openExternalUrl(getActivity(), AppControlManager.getChannelId());

	        } else {
		        // jumpUri is passed only after an image tap. A uri that came from the intent or
		        // the start page alone is replaced by null here.
		        MainActivity.launchWithExtras(getActivity(), jumpFromImage ? jumpUri : null, (ArrayList<BannerConfigBean>) bannerConfigs, null, actConfig, bookMachineTicketMessage, (ArrayList<HuopinMsg>) huopinMsgs);
	        }
	        // Either branch finishes this screen after launching.
	        finish();
        }

    }

    @Override
    public void showVersionConfig(final VersionConfig version_config) {
        // versionInfo decides the mode and the domains, while lastVersionInfo holds the newest
        // release to compare with the installed build. Both are read without null checks.
        final VersionInfo lastVersionInfo = version_config.getLast_version_info();
        final VersionInfo versionInfo = version_config.getVersion_info();
        // Review mode switches the API and socket to the audit domains and skips loading the start
        // page.
        if (AppControlManager.isChannelOpen() && versionInfo.getIs_review() == 2) {
            checkMode = true;
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("setting_file");
            editor.putBoolean("check_mode", checkMode);
            editor.commit();
            AppControlManager.saveBaseUrlsAndReconnect(versionInfo.getAudit_api_domain(), versionInfo.getAudit_websocket_domain());
        } else {
            checkMode = false;
            SharedPreferences.Editor editor = PreferencesUtils.getEditor("setting_file");
            editor.putBoolean("check_mode", checkMode);
            editor.commit();
            AppControlManager.saveBaseUrlsAndReconnect(versionInfo.getApi_domain(), versionInfo.getWebsocket_domain());
            jumpFromImage = false;
            startImagePresenter.loadStartPage();
        }
        if (!checkMode) {
            // is_must 1 or 2 asks for an update check. For example, installed 10 against latest 12
            // outside test mode opens UpdateAppActivity with is_must copied onto the latest info,
            // while installed 12 against latest 12 goes on to the data requests. Test mode always
            // continues, with a toast when an update would have been offered.
            if (versionInfo.getIs_must() == 1 || (versionInfo.getIs_must() == 2)) {
                if (!(AppPackageInfoManager.getAppVersionCode() < lastVersionInfo.getVersion_int()) || EnvConfig.isTestMode) {
                    if (EnvConfig.isTestMode && AppPackageInfoManager.getAppVersionCode() < lastVersionInfo.getVersion_int()) {
                        ToastUtils.showShort(getActivity(), "测试模式提示( " + (versionInfo.getIs_must() == 2 ? "强制 更新" : "推荐 更新") + " )，不进入更新");
                    }
                    requestActivityConfigAndOtherData();
                } else {
                    // UpdateAppActivity receives the is_must value from the current version info.
                    lastVersionInfo.setIs_must(versionInfo.getIs_must());
                    UpdateAppActivity.start(getActivity(), lastVersionInfo, versionInfo);
                }
            } else {
                requestActivityConfigAndOtherData();
            }
        } else {
            // A special channel in review mode makes no data requests. versionLoaded is set here,
            // before tryEnterMain, so that its first branch can pass once the countdown ends.
            if (ChannelManager.isSpecialChannel(getApplicationContext()) ){
	            versionLoaded = true;
	            hideLoading();
	            tryEnterMain(jumpUri);
	            startCountDown();
            }else {
            	requestActivityConfigAndOtherData();
            }

        }
        // Set after branching so that retry dialogs skip the version request from then on.
        versionLoaded = true;
        hideLoading();
    }

    @Override
    public void showBanners(List<BannerConfigBean> data, int slot) {
        // The slot argument is not checked; whatever arrives is stored as the banner list.
        bannerConfigs = data;
        bannersLoaded = true;
        tryEnterMain(jumpUri);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartActivity.class));
    }

    @Override
    public void showConfigInfo(ConfigInfoBean configInfo) {
        // Registers the IM listener for the global group and connects before checking entry.
        ImManager.getInstance().addTimListener(getApplicationContext(), configInfo.getIm_global_group());
        ImManager.getInstance().connect();
        // Reads review mode from AppControlManager rather than the local field: review mode saves
        // 0, otherwise is_kgold is saved.
        AppControlManager.saveSvipStatus(AppControlManager.isCheckMode() ? 0 : configInfo.getIs_kgold());
        configInfoLoaded = true;
        tryEnterMain(jumpUri);
        // The countdown starts only after config info arrives, so the first screen stays up at
        // least three seconds past that point unless skipped. Each call restarts the timer and
        // resets countdownFinished, unless the countdown is already done.
        startCountDown();
    }

    @Override
    public void onActConfigLoaded(ActConfigBean config, String code) {
        actConfig = config;
        actConfigLoaded = true;
        tryEnterMain(jumpUri);
    }

    @Override
    public void onBookTicketMessage(BookMachineTicketMessage message) {
        bookMachineTicketMessage = message;
        bookMachineLoaded = true;
        tryEnterMain(jumpUri);
    }

	@Override
	public void showStartPage(StartPageInfoBean startPageInfo) {
		// Replaces any uri from the intent, so image taps and MainActivity use the start page's
		// uri.
		jumpUri = startPageInfo.getUri();
		ImageUtil.loadImage(getActivity(), startPageInfo.getImage_url(), startImage);
	}

	@Override
    public void showError(BaseBean error) {
        // Code -2005 sends the user to login. Any other error shows the connected or the offline
        // retry dialog, plus a toast, and loading is hidden in every case.
        if (error.getC() == -2005) {
            errorText.setText("request error -4 ：login");
            jumpToLogin(true);
        } else {
            if (NetUtil.isNetworkConnected(getActivity())) {
                errorText.setText("response result error -3  ：" + error.getM());
                showLoadConfigErrorDialog();
            } else {
                errorText.setText("response result error -2  ：response not network error ");
                showNotNetDialog();
            }
            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_server_fail));
        }
        hideLoading();
    }

    /**
     * An inner class, so its callbacks reach the activity's fields and tryEnterMain; onDestroy
     * cancels it.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Hiding skip and setting the flag lets tryEnterMain proceed if all the data has
            // already arrived.
            skipLayout.setVisibility(View.GONE);
            countdownFinished = true;
            tryEnterMain(jumpUri);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds: 1999 ms shows 1, and 999 ms shows 0.
            downCountText.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }
}
