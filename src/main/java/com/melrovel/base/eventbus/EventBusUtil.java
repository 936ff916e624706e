/*
 * Static helpers that register subscribers with, post events to, and unregister them from the
 * default EventBus instance.
 */
package com.melrovel.base.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    private static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * 注册
     */
    public static void register(Object subscriber) {
        // The check skips subscribers that are already registered, so calling register twice never
        // reaches EventBus's duplicate-registration error.
        if (!getEventBus().isRegistered(subscriber)) {
            getEventBus().register(subscriber);
        }
    }

    /**
     * 分发
     */
    public static void post(Object msg) {
        getEventBus().post(msg);
    }

    /**
     * 解除注册
     */
    public static void unregister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

}
