/*
 * Handles the click and dismiss broadcasts that PushIntentService attaches to each push
 * notification. The push JSON carried in the value extra is rebuilt into a UMessage. A click opens
 * the app at the message's uri, and both actions report back through UTrack.
 */
package com.ql.prizeclaw.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Stack;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String uriKey = "uri";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // In check mode no broadcast is acted on or tracked.
            if(AppControlManager.isCheckMode()){
                return;
            }
            String action = intent.getAction();
            String body = intent.getStringExtra("value");
            // A missing or malformed value extra throws here and is logged by the catch below.
            UMessage message = new UMessage(new JSONObject(body));
            if (action != null) {
                switch (action) {
                    case "notification_clicked":
                        String uri = message.extra.get(uriKey);
                        Stack<Activity> activityList = ActivityManagerUtils.getInstance().getActivityStack();
                        // With no activity on the stack the app is opened through its start
                        // activity; otherwise the main activity is opened with the uri.
                        if (activityList == null || activityList.isEmpty()) {
                            IntentUtil.openStartActivity(context, uri);
                        } else {
                            IntentUtil.openMainActivity(context, uri);
                        }
                        UTrack.getInstance(context.getApplicationContext()).trackMsgClick(message);
                        break;
                    case "notification_cancelled":
                        UTrack.getInstance(context.getApplicationContext()).trackMsgDismissed(message);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.logInfo("Exception " + e.getMessage());
        }
    }
}
