/*
 * Runs a single APK download at a time as a bound service and mirrors its progress and outcome in
 * a notification. A client binds, receives the DownloadBinder, may register a DownloadListener,
 * and then calls startDownload. That call starts a DownloadTask wired to taskListener and moves
 * the service into the foreground. taskListener updates the notification, shows toasts and
 * forwards each callback to the client listener. The binder and the callbacks share downloading,
 * downloadTask and apkPath, and every terminal callback clears the first two so that a new
 * download can start.
 */
package com.ql.prizeclaw.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.UpdateAppEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.StorageUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.EventUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateService extends Service {

    /**
     * Set by startDownload and cleared by cancelDownload, stopDownload and every task callback
     * except onProgress; startDownload only proceeds while this is false and downloadTask is null.
     */
    private boolean downloading;

    /**
     * startForeground and every notify or cancel call use this one id, so the success or failure
     * notification replaces the progress notification instead of adding a second one.
     */
    private int notificationId = 100;

    /**
     * Counts failed progress notifications over the service's lifetime; only the first failure is
     * reported, so a notify that fails on every progress tick produces one report rather than one
     * per tick.
     */
    private int errorCount;

    private String downloadUrl;

    /**
     * Destination file handed to the DownloadTask; it is kept after the download ends so that the
     * install event and stopDownload can still find the file.
     */
    private String apkPath;

    private DownloadTask downloadTask;

    /**
     * Client listener set through the binder; it may be null, so every forward checks it first.
     */
    private DownloadListener listener;

    /**
     * Internal listener given to each new DownloadTask; it owns the notification and toast side
     * effects and then relays each event to the client listener.
     */
    private DownloadListener taskListener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {
            // A failing notify is caught here so that the progress value still reaches the client
            // listener below.
            try {
                getNotificationManager().notify(notificationId,
                        buildProgressNotification(getString(R.string.app_update_downloading), progress));
            } catch (Exception e) {
                e.printStackTrace();
                errorCount++;
                if (errorCount == 1) {
                    EventUtil.reportError(3);
                }
            }


            if (listener != null) {
                listener.onProgress(progress);
            }
        }

        @Override
        public void onCancel() {
            // Clearing both fields lets startDownload accept a new request after a cancel.
            downloading = false;
            downloadTask = null;
            //取消下载将通知栏的下载中进度条清除
            stopForeground(true);
            ToastUtils.showShort(UpdateService.this, getString(R.string.app_update_download_cancel));
            Log.e("UpdateService", "取消下载");
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onFail() {
            downloading = false;
            downloadTask = null;
            //下载失败将通知栏的下载中进度条清除
            stopForeground(true);
            // stopForeground(true) has already removed the ongoing notification; this posts a
            // plain failure notice under the same id, and the -1 progress leaves out the bar
            // because the builder only adds one for values above 0.
            try {
                getNotificationManager().notify(notificationId,
                        buildProgressNotification(getString(R.string.app_update_download_fail),-1));
            } catch (Exception e) {
                e.printStackTrace();
                EventUtil.reportError(5);
            }
            ToastUtils.showShortForced(UpdateService.this, getString(R.string.app_update_download_fail));
            Log.e("UpdateService", "下载失败");
            if (listener != null) {
                listener.onFail();
            }
        }

        @Override
        public void onSuccess() {
            downloading = false;
            downloadTask = null;

            //下载成功将通知栏的下载中进度条清除
            stopForeground(true);
            // installApk opens the installer straight away and returns its intent, which also
            // becomes the tap action of the result notification so the user can reopen the
            // installer from there.
            try {
                getNotificationManager().notify(notificationId, buildResultNotification(installApk(apkPath)));
            } catch (Exception e) {
                e.printStackTrace();
                EventUtil.reportError(4);
            }
            ToastUtils.showShort(UpdateService.this, getString(R.string.app_update_download_success));
            Log.e("UpdateService", "下载成功");
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onPause() {
            // Unlike the other terminal callbacks, this one keeps the foreground notification;
            // because downloadTask is cleared, a later stopDownload takes its else branch and
            // deletes the partial file.
            downloading = false;
            downloadTask = null;
            ToastUtils.showShort(UpdateService.this, getString(R.string.app_update_download_stop));
            Log.e("UpdateService", "暂停下载");
            if (listener != null) {
                listener.onPause();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, so all bound clients drive and observe the one shared
        // download.
        return binder;
    }

    private DownloadBinder binder = new DownloadBinder();


    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister call in onDestroy, so the event bus stops delivering to this
        // instance once it is destroyed.
        EventProxy.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        EventProxy.unregisterSafely(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread; the reload code does nothing, and the install code reuses
     * apkPath, which is null before any download starts, so the File constructor throws inside
     * installApk's try and only a log line results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppEvent event) {
        switch (event.getCode()) {
            case "update_service_reload_apk"://重新下载安装包
                break;
            case "update_service_install_apk"://安装apk
                installApk(apkPath);
                break;
        }
    }


    private Intent installApk(String filePath) {
        //安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri photoURI;
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoURI = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider", file);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                photoURI = Uri.fromFile(file);
            }
            intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, which both
            // branches set.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logInfo("应用安装失败： " + e.getMessage());
        }
        return intent;
    }


    public class DownloadBinder extends Binder {

        public void startDownload(String url, String apkPath) {
            // A request made while a download is active is ignored without any callback.
            if (downloadTask == null && !downloading) {
                downloading = true;
                downloadUrl = url;
                UpdateService.this.apkPath = apkPath;
                downloadTask = new DownloadTask(taskListener);
                downloadTask.execute(downloadUrl, UpdateService.this.apkPath);
                // Progress 0 produces a title-only notification, because the bar is drawn only for
                // values above 0.
                startForeground(notificationId, buildProgressNotification(getString(R.string.app_update_downloading), 0));
            }
        }

        public boolean isDownloading() {
            return downloading;
        }

        /**
         * This only clears the flag and asks the task to cancel; downloadTask itself is cleared
         * later, when the task calls onCancel.
         */
        public void cancelDownload() {
            if (downloadTask != null) {
                downloading = false;
                downloadTask.cancelDownload();
            }
        }

        //取消下载将通知栏的下载中进度条清除
        public void stopDownload() {
            // With a running task, this asks it to stop and leaves the cleanup to onPause. With no
            // task, it deletes the downloaded file and removes the notification, but only if a
            // download was ever started.
            if (downloadTask != null) {
                downloading = false;
                downloadTask.stopDownload();
            } else {
                // downloadUrl is non-null only after startDownload has run, which guarantees that
                // apkPath was set as well.
                if (downloadUrl != null) {
                    // 取消下载时需将文件删除，并将通知关闭
                    File file = new File(apkPath);
                    if (file.exists()) {
                        StorageUtils.deleteFile(file);
                    }
                    getNotificationManager().cancel(notificationId);
                    stopForeground(true);
                }
            }
        }

        public void setDownloadListener(DownloadListener listener) {
            UpdateService.this.listener = listener;
        }
    }


    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    /**
     * Both notification builders use this group and channel, so on Android O and later the
     * progress and result notifications appear under one channel.
     */
    private String groupId = "group_update";
    private String channelId = "channel_upate";


    /**
     * On Android O and later, the channel group and channel are created on every call, since a
     * notification there must name an existing channel. For example, progress 45 gives the text
     * "45%" and a bar at 45 of 100, while 0 or -1 show only the title.
     */
    private Notification buildProgressNotification(String title, int progress) {
        //android O 中必须给通知设置通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannelGroup channelGroup = new NotificationChannelGroup(groupId, getString(R.string.app_update_title));
                manager.createNotificationChannelGroup(channelGroup);
                //创建通道实例
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_update_inistall), NotificationManager.IMPORTANCE_LOW);
                //设置通道描述
                channel.setDescription(getString(R.string.comm_notification_des, AppPackageInfoManager.getAppName()));
                //分组id
                channel.setGroup(groupId);
                //将通道添加到通知管理器中
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder;
            builder = new Notification.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            if (progress > 0) {
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
            }
            return builder.build();
        } else {
            //低于android O
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(title);
            if (progress > 0) {
                // 当 progress 大于 0 时显示下载进度
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
            }
            return builder.build();
        }
    }


    private Notification buildResultNotification(Intent intent) {
        // Wraps the install intent so that tapping the result notification opens the installer
        // again.
        PendingIntent pi = PendingIntent.getActivity(this, 100, intent, 0);
        //android O 中必须给通知设置通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                NotificationChannelGroup channelGroup = new NotificationChannelGroup(groupId, getString(R.string.app_update_title));
                manager.createNotificationChannelGroup(channelGroup);
                // 创建通道实例
                NotificationChannel channel = new NotificationChannel(channelId
                        , getString(R.string.app_update_inistall), NotificationManager.IMPORTANCE_HIGH);
                //设置通道描述
                channel.setDescription(getString(R.string.comm_notification_des, AppPackageInfoManager.getAppName()));
                //分组id
                channel.setGroup(groupId);
                //将通道添加到通知管理器中
                manager.createNotificationChannel(channel);
            }
            Notification.Builder builder = null;
            builder = new Notification.Builder(this, channelId);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            // The result notification shows the app name instead of a status string; the tap
            // action carries the meaning.
            builder.setContentTitle(AppPackageInfoManager.getAppName());
            builder.setContentIntent(pi);
            builder.setAutoCancel(true);
            return builder.build();
        } else {
            //低于android O
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(AppPackageInfoManager.getAppName());
            builder.setContentIntent(pi);
            return builder.build();
        }
    }

}
