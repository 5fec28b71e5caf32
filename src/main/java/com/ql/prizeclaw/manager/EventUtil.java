/*
 * Sends Umeng custom events through one private helper, which passes the application context, an
 * event id and a text label. Errors use three event ids with numeric or text labels, and user
 * feedback uses a fourth.
 */
package com.ql.prizeclaw.manager;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟自定义事件：错误上报和用户反馈
 */
public class EventUtil {

    private static final String EVENT_APP_ERROR = "app_error";
    private static final String EVENT_NOTIFICATION_ERROR = "notification_error";
    private static final String EVENT_TIM_ERROR = "tim_error";
    private static final String EVENT_FEEDBACK = "user_feedback";

    /**
     * code：101、102 IM 配置失败，2 录屏失败，3、4、5 下载更新失败
     */
    public static void reportError(int code) {
        onEventValue(EVENT_APP_ERROR, String.valueOf(code));
    }

    /**
     * code：1 没有 NotificationManager，2 发通知出错
     */
    public static void onNotificationError(int code) {
        onEventValue(EVENT_NOTIFICATION_ERROR, String.valueOf(code));
    }

    public static void reportNullContext() {
        onEventValue(EVENT_TIM_ERROR, "null_context");
    }

    public static void reportInitFailed() {
        onEventValue(EVENT_TIM_ERROR, "init_failed");
    }

    public static void reportLoginError(int code, String description) {
        // The label joins code and description with spaces, e.g. code 5 and "timeout" give "login
        // 5 timeout".
        onEventValue(EVENT_TIM_ERROR, "login " + code + " " + description);
    }

    /**
     * 用户反馈：渠道号和反馈内容
     */
    public static void onEvent(String channel, String message) {
        // E.g. channel "abc" and message "hi" give the label "[abc] hi".
        onEventValue(EVENT_FEEDBACK, "[" + channel + "] " + message);
    }

    private static void onEventValue(String eventId, String label) {
        // Callers pass no Context, because the context comes from AppContextIUtil.
        MobclickAgent.onEvent(AppContextIUtil.getContext(), eventId, label);
    }
}
