package com.obdario.chat.activity;

import com.obdario.common.util.DelayCallback;

/**
 * Shows the configured VOIP tip in the voice-call status line, its trailing dots counting up
 * with the ticks (one, two, three dots, then one again).
 */
class VoipTipsTask implements DelayCallback {
    private final AudioChatActivity activity;
    private final String tips;

    VoipTipsTask(AudioChatActivity activity, String tips) {
        this.activity = activity;
        this.tips = tips;
    }

    @Override
    public void onDelay(long tick) {
        if (activity.isFinishing() || activity.callEnded) {
            return;
        }
        String text = tips.endsWith("...") ? tips.substring(0, tips.length() - 3) : tips;
        StringBuilder builder = new StringBuilder(text);
        for (long i = 0; i <= Math.abs(tick % 3L); i++) {
            builder.append('.');
        }
        activity.statusText.setText(builder);
    }
}
