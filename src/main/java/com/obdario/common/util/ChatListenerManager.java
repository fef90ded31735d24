package com.obdario.common.util;

import com.obdario.common.notification.NotifyManager;

/**
 * Registers the message list as the listener of new and read messages (NotifyManager's
 * listeners); one list is registered at a time.
 */
public final class ChatListenerManager {

    private static final ChatListenerManager instance = new ChatListenerManager();

    private NotifyManager.MessageListener current;

    private ChatListenerManager() {
    }

    public static ChatListenerManager getInstance() {
        return instance;
    }

    public synchronized void register(NotifyManager.MessageListener listener) {
        unregister();
        if (listener != null && !NotifyManager.listeners.contains(listener)) {
            NotifyManager.listeners.add(listener);
        }
        current = listener;
    }

    public synchronized void unregister() {
        if (current != null) {
            NotifyManager.listeners.remove(current);
            current = null;
        }
    }
}
