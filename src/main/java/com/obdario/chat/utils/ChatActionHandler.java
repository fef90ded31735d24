package com.obdario.chat.utils;

import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the countdowns of a chat's timed messages (game invites): each message's seconds left are
 * counted down once a second, and the listener is told each tick so the list can redraw.
 */
public class ChatActionHandler {

    /**
     * Told every second while a countdown runs, and when it reaches 0.
     */
    public interface CountdownListener {
        void onCountdown(ChatMessage message, long secondsLeft);
    }

    private final Map<String, Long> countdowns = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * The seconds left of the message's countdown, 0 when none runs.
     */
    public long getCountdown(ChatMessage message) {
        Long left = message == null ? null : countdowns.get(message.getMsgID());
        return left == null ? 0L : left;
    }

    /**
     * Starts counting the message down from the given seconds, unless it already counts.
     */
    public void startCountdown(final ChatMessage message, int seconds) {
        if (message == null || message.getMsgID() == null || countdowns.containsKey(message.getMsgID()) || seconds <= 0) {
            return;
        }
        countdowns.put(message.getMsgID(), (long) seconds);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Long left = countdowns.get(message.getMsgID());
                if (left == null) {
                    return;
                }
                long next = left - 1;
                if (next <= 0) {
                    countdowns.remove(message.getMsgID());
                } else {
                    countdowns.put(message.getMsgID(), next);
                    handler.postDelayed(this, 1000L);
                }
                if (listener != null) {
                    listener.onCountdown(message, Math.max(next, 0));
                }
            }
        }, 1000L);
    }

    /** Stops every countdown (the chat closes). */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        countdowns.clear();
    }
}
