/*
 * Binds to UpdateService when the context attaches and, once connected, registers a listener on
 * its DownloadBinder. The update button's action depends on state: it starts a download while none
 * is running, and after onSuccess has set downloaded it posts an install event instead. Listener
 * callbacks switch the button between disabled, retry, install and start. close cancels a running
 * download and finishes with RESULT_CANCELED. onDestroy detaches the listener and unbinds.
 */
package com.ql.prizeclaw.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseCommonActivity;
import com.ql.prizeclaw.commen.event.UpdateAppEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.entiy.VersionInfo;

/**
 * 版本更新页：is_must 为 2 时强制更新（不能关闭），为 1 时推荐更新（可以关闭）。
 * 安装包由 UpdateService 下载到 FileManager.getApkPath()，下载完成后安装。
 * 以 requestCode 900 打开（IntentUtil.openUpdateApp），关闭后启动页在 onActivityResult 中继续加载数据。
 */
public class UpdateAppActivity extends BaseCommonActivity {

    /**
     * Read from the extra_version_info extra. When it is absent this is null, and then no download
     * can be started.
     */
    private VersionInfo versionInfo;
    private boolean mustUpdate;
    /**
     * Set by onSuccess; after that the update button installs rather than downloads.
     */
    private boolean downloaded;
    private TextView contentText;
    private TextView progressText;
    private TextView updateButton;
    private TextView laterButton;
    private ProgressBar progressBar;
    /**
     * Null until the service connects and again after it disconnects; each use below checks for
     * null first.
     */
    private UpdateService.DownloadBinder downloadBinder;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (UpdateService.DownloadBinder) service;
            // The listener is attached only here, so no download callbacks reach this page until
            // the connection is made.
            downloadBinder.setDownloadListener(downloadListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }
    };

    /**
     * @param lastVersionInfo 最新版本（下载地址和 is_must）
     * @param versionInfo     当前版本，从跳转链接打开时为 null
     */
    public static void start(Activity activity, VersionInfo lastVersionInfo, VersionInfo versionInfo) {
        IntentUtil.openUpdateApp(activity, lastVersionInfo, versionInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_update_app;
    }

    @Override
    public void readIntentExtras(Bundle extras) {
        versionInfo = extras.getParcelable("extra_version_info");
        // Example: is_must 1, or a null versionInfo, leaves mustUpdate false, so the later button
        // is shown and back closes the page.
        mustUpdate = versionInfo != null && versionInfo.getIs_must() == 2;
    }

    @Override
    public void initView(View contentView) {
        contentText = findViewById(R.id.tv_update_content);
        progressText = findViewById(R.id.tv_update_progress);
        updateButton = findViewById(R.id.btn_update_now);
        laterButton = findViewById(R.id.btn_update_later);
        progressBar = findViewById(R.id.pb_update);
        contentText.setText(mustUpdate ? R.string.app_update_content_must : R.string.app_update_content_normal);
        laterButton.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListeners() {
        updateButton.setOnClickListener(v -> {
            // Once downloaded, a tap posts the install event instead of starting another download.
            if (downloaded) {
                EventProxy.post(new UpdateAppEvent("update_service_install_apk"));
            } else if (downloadBinder != null && !downloadBinder.isDownloading() && versionInfo != null) {
                // Reached only when the service is bound, no download is running and a version is
                // present; otherwise the tap does nothing. The button is disabled right away so
                // that a second tap cannot start another download before the listener answers.
                downloadBinder.startDownload(versionInfo.getDownload_url(), FileManager.getApkPath());
                updateButton.setEnabled(false);
                updateButton.setText(R.string.app_update_downloading);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }
        });
        laterButton.setOnClickListener(v -> close());
    }

    @Override
    public void onAttachContext(Context context) {
        // BIND_AUTO_CREATE creates the service when needed. The connection arrives later and
        // asynchronously, so taps made before then do nothing.
        bindService(new Intent(this, UpdateService.class), connection, BIND_AUTO_CREATE);
    }

    private void close() {
        // A running download is canceled before the page finishes.
        if (downloadBinder != null && downloadBinder.isDownloading()) {
            downloadBinder.cancelDownload();
        }
        // Every close reports RESULT_CANCELED to the opener's onActivityResult.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 强制更新时不能返回
        if (!mustUpdate) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadBinder != null) {
            // Detaching the listener first stops later download callbacks from reaching this
            // page's views.
            downloadBinder.setDownloadListener(null);
        }
        // This unbind pairs with the bindService call in onAttachContext.
        unbindService(connection);
        super.onDestroy();
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {
            // The percentage is shown both on the bar and as text.
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }

        @Override
        public void onSuccess() {
            downloaded = true;
            // Progress is set to 100 here because earlier onProgress calls need not have reached
            // it.
            progressBar.setProgress(100);
            progressText.setText("100%");
            updateButton.setEnabled(true);
            updateButton.setText(R.string.app_update_install_now);
        }

        @Override
        public void onFail() {
            // downloaded stays false after a failure, so the next tap starts a new download.
            updateButton.setEnabled(true);
            updateButton.setText(R.string.app_update_retry);
        }

        @Override
        public void onPause() {
            updateButton.setEnabled(true);
            // After a pause or a cancel the button returns to its start text, and the next tap
            // downloads again.
            updateButton.setText(R.string.app_update_now);
        }

        @Override
        public void onCancel() {
            updateButton.setEnabled(true);
            updateButton.setText(R.string.app_update_now);
        }
    };
}
