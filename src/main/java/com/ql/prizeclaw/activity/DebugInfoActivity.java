/*
 * Debug screen that shows app and network info and lets the local log file be copied in encrypted
 * form or pasted back and decrypted. A background thread started from initListeners checks the
 * storage permissions, reads the log file into debugInfo only if both are already granted, and
 * then posts the app and network info to the text view on the UI thread. The copy and decrypt
 * buttons both act only when debugInfo was read.
 */
package com.ql.prizeclaw.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.EncryptionUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.config.EnvConfig;

import java.security.GeneralSecurityException;

@Route(path = "/app/DebugInfoActivity")
public class DebugInfoActivity extends BasePresenterCommonActivity {
    private TextView logText;
    private TextView titleText;
    private String debugInfo;
    /**
     * Both storage permissions are requested together, and the log file is read only when neither
     * is missing.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    private void checkPermissions() {
        // temp counts a missing permission. The loop stops at the first missing one, so temp ends
        // at 0 or 1; on 1, a request with code 105 is made and the log is not read.
        int temp = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissions, 105);
                temp++;
                break;
            }
        }
        if (temp == 0) {
            debugInfo = MyLocalLogHelp.readLogFile();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_debug_info;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            if (debugInfo != null) {
                String s = null;
                try {
                    // The encrypted text, not the raw log, goes to the clipboard. If encryption
                    // throws, s stays null and that null is what gets copied.
                    s = EncryptionUtils.encryptWithPassword("YOUR_DEBUG_KEY", debugInfo);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                DeviceUtils.copyToClipboard(getActivity(), s);
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_tips_copy_success));
            }
        });

        findViewById(R.id.btn_decrypt).setOnClickListener(v -> {
            if (debugInfo != null) {
                try {
                    // Treats the trimmed clipboard text as encrypted data and shows the decrypted
                    // result. copyToClipboard is then given null whether or not decryption
                    // succeeded.
                    String s = EncryptionUtils.decryptWithPassword("YOUR_DEBUG_KEY", DeviceUtils.getClipboardText(getActivity()).trim());
                    TLog.logInfo("debugInfo " + s);
                    logText.setText(s + "");
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                DeviceUtils.copyToClipboard(getActivity(), null);
                ToastUtils.showShort(getActivity(), "解密完成");
            }
        });
        // Permission checks and file reading run off the UI thread, and the text view is touched
        // only through runOnUiThread.
        new Thread(() -> {
            checkPermissions();
            runOnUiThread(() -> logText.setText(MyLocalLogHelp.getAppInfo(getActivity()) + "\n" + MyLocalLogHelp.getNetworkState(getActivity())));

        }).start();

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        logText = (TextView) findViewById(R.id.tv_log);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("调试数据");
        // The decrypt button is made visible only when EnvConfig.isDebug is set; otherwise it
        // keeps its layout visibility.
        if (EnvConfig.isDebug) {
            findViewById(R.id.btn_decrypt).setVisibility(View.VISIBLE);
        }
    }
}
