/*
 * Static wrappers over the default EventBus instance, so every caller registers on and posts to
 * the same bus.
 */
package com.dalvario.common.eventbus;

import com.dalvario.common.bean.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe eventbus工具类
 */

public class EventBusUtil {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
    /**
     * Sticky events stay cached, so subscribers that register later still receive the latest one
     * of that type.
     */
    public static void sendStickyEvent(Event event) {
        EventBus.getDefault().postSticky(event);
    }
}
