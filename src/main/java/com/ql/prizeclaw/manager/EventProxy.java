package com.ql.prizeclaw.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件代理，改变底层事件管理器
 */
@SuppressWarnings("unused")
public class EventProxy {
    /**
     * Post event
     */
    public static void post(Object event) {
        EventBus.getDefault().c(event);
    }

    /**
     * Register safely
     */
    public static void registerSafely(Object subscriber) {
        // e runs only when b(subscriber) is false; unregisterSafely below calls g only when it is
        // true.
        if (!EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().e(subscriber);
        }
    }

    /**
     * Unregister safely
     */
    public static void unregisterSafely(Object subscriber) {
        if (EventBus.getDefault().b(subscriber)) {
            EventBus.getDefault().g(subscriber);
        }
    }
}
