package com.ql.prizeclaw.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.ActivityManagerUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    private static final String PUSH = "{\"body\":{\"title\":\"新品上架\",\"text\":\"新娃娃到货啦\"},\"extra\":{\"uri\":\"wawaji://store\"}}";

    private Application app;
    private NotificationManager notifications;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the push to the service as Umeng does: its JSON in the "body" extra. */
    private void push(String json) {
        Intent intent = new Intent(app, PushIntentService.class).putExtra("body", json);
        Robolectric.buildIntentService(PushIntentService.class, intent).create().handleIntent();
    }

    /** A push shows a notification; a tap on it, with no screen open, opens the start screen with the push's link. */
    @Test
    public void pushShowsNotificationAndTapOpensStartWithLink() throws Exception {
        // No screen open (those that earlier tests left in the static stack belong to their own apps).
        ActivityManagerUtils.getInstance().getActivityStack().clear();
        push(PUSH);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新品上架", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新娃娃到货啦", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wawaji://store", next.getStringExtra("extra_jump_uri"));
    }

    /** Two pushes: each notification's tap sends its own push's link. */
    @Test
    public void eachNotificationTapSendsItsOwnLink() throws Exception {
        ActivityManagerUtils.getInstance().getActivityStack().clear();
        push(PUSH);
        push(PUSH.replace("新娃娃到货啦", "充值有礼").replace("wawaji://store", "wawaji://recharge"));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            notification.contentIntent.send();
            ShadowLooper.idleMainLooper();
            assertEquals(text.equals("充值有礼") ? "wawaji://recharge" : "wawaji://store", shadowOf(app).getNextStartedActivity().getStringExtra("extra_jump_uri"));
        }
    }

    /** In check mode a push shows nothing. */
    @Test
    public void checkModeShowsNoNotification() {
        PreferencesUtils.getEditor("setting_file").putBoolean("check_mode", true).commit();
        push(PUSH);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
