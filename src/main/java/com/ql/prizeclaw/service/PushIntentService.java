/*
 * Turns each Umeng push into a system notification. onMessage parses the push body, picks a random
 * request code and builds click and delete PendingIntents that broadcast the raw body to
 * NotificationReceiver. buildNotification then shapes the notification; on Android O and later it
 * first registers a channel group and channel. The result is posted with that same random code as
 * its id, and failures are reported through EventUtil codes.
 */
package com.ql.prizeclaw.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.EventUtil;
import com.ql.prizeclaw.receiver.NotificationReceiver;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONObject;

public class PushIntentService extends UmengMessageService {
    private static final String TAG = PushIntentService.class.getName();
    /**
     * Fixed ids shared by the channel registration and the Android O builder; on O and later a
     * notification whose channel id names no registered channel is not shown.
     */
    private String notificationGroupId = "group_app";
    private String notificationChannelId = "channel_app";

    protected Notification buildNotification(UMessage msg, PendingIntent contentIntent, PendingIntent deletePendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // This runs on every push, but Android does not duplicate an existing channel with
                // the same id, so one channel remains.
                manager.createNotificationChannelGroup(new NotificationChannelGroup(notificationGroupId, getString(R.string.app_push_group_tag)));
                NotificationChannel channel = new NotificationChannel(notificationChannelId, getString(R.string.app_push_channel_tag), NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(getString(R.string.comm_notification_des, AppPackageInfoManager.getAppName()));
                channel.setGroup(notificationGroupId);
                manager.createNotificationChannel(channel);
            }
            return new Notification.Builder(this, notificationChannelId)
                    .setTicker(msg.title).setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true).setSmallIcon(R.drawable.comm_ic_app)
                    .setContentIntent(contentIntent).setDeleteIntent(deletePendingIntent).build();

        } else {
            // Before Android O there are no channels, so this builder takes no channel id.
            return new NotificationCompat.Builder(this)
                    .setTicker(msg.title).setContentTitle(msg.title).setContentText(msg.text).setDefaults(3).setPriority(0).setAutoCancel(true)
                    .setSmallIcon(R.drawable.comm_ic_app).setContentIntent(contentIntent).setDeleteIntent(deletePendingIntent).build();
        }
    }

    /**
     * 友盟推送
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            // One random int is both PendingIntents' request code and the notification id, so
            // separate pushes post as separate notifications unless two codes happen to match.
            int requestCode = new Random().nextInt();
            TLog.logInfoWithLabel(TAG, "PushIntentService onMessage>>  " + message);
            // In check mode the push is logged, but no notification is built or posted.
            if (AppControlManager.isCheckMode()) {
                return;
            }
            // The action strings and the value extra match what NotificationReceiver switches on
            // and parses.
            Intent onClickIntent = new Intent(this, NotificationReceiver.class);
            onClickIntent.setAction("notification_clicked");
            onClickIntent.putExtra("value", message);
            // Click and delete take the push's own request code, so each notification keeps its own
            // message; they are kept apart by their different actions. FLAG_ONE_SHOT lets each be sent once.
            PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(this, requestCode, onClickIntent, PendingIntent.FLAG_ONE_SHOT);
            Intent deleteIntent = new Intent(this, NotificationReceiver.class);
            deleteIntent.setAction("notification_cancelled");
            deleteIntent.putExtra("value", message);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, requestCode, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
            try {
                Notification notification = buildNotification(msg, onClickPendingIntent, deletePendingIntent);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager != null)
                    manager.notify(requestCode, notification); // 发送通知
                else {
                    // Code 1 marks a missing NotificationManager; code 2 below marks an exception
                    // while building or posting.
                    EventUtil.onNotificationError(1);
                    Log.e(TAG, "manager == null ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventUtil.onNotificationError(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());

        }
    }

}
