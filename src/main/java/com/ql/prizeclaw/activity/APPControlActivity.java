/*
 * Developer settings screen: it reads the current flags from static config classes and shows them
 * on switches and radio buttons, then writes each change back to those statics, to the
 * "dev_config_file" preferences, or to both. Every initial state is set before any listener is
 * attached, so filling the controls does not fire the write-back handlers. The API environment
 * switch is the exception: it goes through ApiModeSwitchPresenter, which reports back through
 * onChange, and onChange re-reads EnvConfig.apiMode. Clicking the jump row opens TestJumpActivity.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.AppConfig;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.presenter.ApiModeSwitchPresenter;
import com.ql.prizeclaw.mvp.view.IApiModeSwitchView;
import com.ql.prizeclaw.test.TestJumpActivity;
import com.suke.widget.SwitchButton;

public class APPControlActivity extends BasePresenterCommonActivity implements IApiModeSwitchView, View.OnClickListener {

    SwitchButton logSwitch;
    SwitchButton netEnvironmentSwitch;
    SwitchButton marketSwitch;
    SwitchButton kgoldSwitch;
    SwitchButton playVideoQualitySwitch;
    SwitchButton maintainSwitch;

    TextView kgoldStatusText;
    TextView netEnvStatusText;
    TextView playVideoQualityText;

    RadioGroup loginWayGroup;
    RadioButton wxRadio;
    RadioButton authCodeRadio;
    RadioButton pwdRadio;

    ApiModeSwitchPresenter apiModePresenter;

    /**
     * One editor is shared by every listener below, and each write is followed by commit(), which
     * stores synchronously, so a value is on disk as soon as its toggle handler returns.
     */
    SharedPreferences.Editor prefsEditor = PreferencesUtils.getEditor("dev_config_file");

    @Override
    public int getLayoutId() {
        return R.layout.dev_activity_appcontrol;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        findViewById(R.id.layout_jump_uri).setOnClickListener(this);
        logSwitch = (SwitchButton) findViewById(R.id.swb_log);
        maintainSwitch = (SwitchButton) findViewById(R.id.swb_maintain_mode);
        playVideoQualitySwitch = (SwitchButton) findViewById(R.id.swb_play_video_quelity);
        netEnvironmentSwitch = (SwitchButton) findViewById(R.id.swb_status_net_environment);
        marketSwitch = (SwitchButton) findViewById(R.id.swb_market);
        kgoldSwitch = (SwitchButton) findViewById(R.id.swb_kgold);
        kgoldStatusText = (TextView) findViewById(R.id.tv_status_kgold);
        playVideoQualityText = (TextView) findViewById(R.id.tv_play_video_quelity);
        netEnvStatusText = (TextView) findViewById(R.id.tv_status_net_environment);

        loginWayGroup = (RadioGroup) findViewById(R.id.rbg_login);
        wxRadio = (RadioButton) findViewById(R.id.rb_wx);
        authCodeRadio = (RadioButton) findViewById(R.id.rb_authcode);
        pwdRadio = (RadioButton) findViewById(R.id.rb_pwd);

        logSwitch.setChecked(AppConfig.logEnabled);
        maintainSwitch.setChecked(AppControlManager.isWithdrawEnabled());
        // The switch is on when apiMode is false, so the checked state and apiMode are inverse;
        // onChange applies the same mapping.
        netEnvironmentSwitch.setChecked(!EnvConfig.apiMode);
        marketSwitch.setChecked(EnvConfig.isMarketEnvironment);
        // 1 = auth code, 2 = password, 3 = WeChat
        switch (IntentUtil.defaultType) {
            case 1:
                authCodeRadio.setChecked(true);
                break;
            case 2:
                pwdRadio.setChecked(true);
                break;
            case 3:
                wxRadio.setChecked(true);
                break;
        }

        logSwitch.setOnCheckedChangeListener((view1, isChecked) -> {
            AppConfig.logEnabled = isChecked;
            AppConfig.debugMode = isChecked;
            // Re-applies the unchanged current API mode after the log and debug flags have both
            // been set to the new state.
            Api.setApiMode(EnvConfig.apiMode);
        });
        maintainSwitch.setOnCheckedChangeListener((view12, isChecked) -> {
            // Toggling sets the in-memory test-user flag and persists it under dev_is_test_user.
            AppConfig.isTestUser = isChecked;
            prefsEditor.putBoolean("dev_is_test_user", isChecked);
            prefsEditor.commit();
        });
        marketSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The value is only persisted; EnvConfig.isMarketEnvironment is not changed in memory
            // here.
            prefsEditor.putBoolean("dev_open_market_environment", isChecked);
            prefsEditor.commit();
        });
        // The new checked value is ignored; the presenter performs the switch and reports through
        // onChange, which resets the switch from EnvConfig.apiMode.
        netEnvironmentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> apiModePresenter.switchEnvironment(getActivity()));
        loginWayGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Maps the checked id back to the 1/2/3 code; if no id matches, defaultType keeps its
            // old value but is still written to dev_open_login_way.
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            if (checkedRadioButtonId == R.id.rb_authcode) {
                IntentUtil.defaultType = 1;
            } else if (checkedRadioButtonId == R.id.rb_pwd) {
                IntentUtil.defaultType = 2;
            } else if (checkedRadioButtonId == R.id.rb_wx) {
                IntentUtil.defaultType = 3;
            }

            prefsEditor.putInt("dev_open_login_way", IntentUtil.defaultType);
            prefsEditor.commit();
        });

    }

    @Override
    public IBasePresenter createPresenter() {
        // The presenter is referenced only by this field, because null is returned to the base
        // class.
        apiModePresenter = new ApiModeSwitchPresenter(this);
        return null;
    }

    @Override
    public void onChange(boolean isReal) {
        netEnvironmentSwitch.setChecked(!EnvConfig.apiMode);
    }


    @Override
    public void onClick(View v) {
        // Only layout_jump_uri registers this listener, so any click here opens the test jump
        // screen.
        TestJumpActivity.start(this);
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, APPControlActivity.class);
        activity.startActivity(intent);
    }


}
