package com.rensavio.obdario.commonlibrary.helper.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends {@link EventMessage}s on the default EventBus and registers their receivers.
 */
public class EventBusHelper {

    private static volatile EventBusHelper instance;

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper();
                }
            }
        }
        return instance;
    }

    /** Posts the event to every registered receiver. */
    public void sendEvent(EventMessage<?> event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /** Registers the receiver when it is not yet registered. */
    public void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
