/*
 * Wraps the default EventBus with isRegistered checks, so register and unregister can be called
 * repeatedly without errors.
 */
package com.telvedor.utillgclib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册/注销，重复调用不会抛出异常
 */
public class EventBusUtils {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
