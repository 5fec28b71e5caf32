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
        EventBus.getDefault().post(event);
    }

    /**
     * Register safely
     */
    public static void registerSafely(Object subscriber) {
        // register runs only when the subscriber is not registered yet; unregisterSafely below calls
        // unregister only when it is.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Unregister safely
     */
    public static void unregisterSafely(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
