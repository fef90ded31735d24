package com.obdario.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the messages notified but not yet read, per sender, for the summary notification
 * ("n contacts sent m messages").
 */
public final class UnreadCounter {

    /** How many senders and messages are unread. */
    public static final class Summary {
        private final int userCount;
        private final int messageCount;

        Summary(int userCount, int messageCount) {
            this.userCount = userCount;
            this.messageCount = messageCount;
        }

        public int getUserCount() {
            return userCount;
        }

        public int getMessageCount() {
            return messageCount;
        }
    }

    private static final UnreadCounter instance = new UnreadCounter();

    private final Map<String, Integer> counts = new LinkedHashMap<>();

    private UnreadCounter() {
    }

    public static UnreadCounter getInstance() {
        return instance;
    }

    /** Adds delta (negative for a retracted message) to a sender's count; never below 0. */
    public synchronized void update(String userId, int delta) {
        if (userId == null) {
            return;
        }
        Integer old = counts.get(userId);
        int n = Math.max(0, (old == null ? 0 : old) + delta);
        if (n == 0) {
            counts.remove(userId);
        } else {
            counts.put(userId, n);
        }
    }

    public synchronized Summary getSummary() {
        int messages = 0;
        for (int n : counts.values()) {
            messages += n;
        }
        return new Summary(counts.size(), messages);
    }
}
