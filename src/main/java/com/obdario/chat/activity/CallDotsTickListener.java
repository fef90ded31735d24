/*
 * Animates a ringing status line by cycling one, two and three trailing dots on the call
 * activity's status text, chosen by tick modulo 3; for example, tick 7 gives phase 1, which shows
 * two dots.
 */
package com.obdario.chat.activity;

import com.obdario.common.util.DelayCallback;

class CallDotsTickListener implements DelayCallback {
    final AudioCallEventHandler owner;

    CallDotsTickListener(AudioCallEventHandler audioCallEventHandler) {
        this.owner = audioCallEventHandler;
    }

    @Override
    public void onDelay(long tick) {
        long phase = tick % 3L;
        if (phase == 0L)
            owner.activity.statusText.setText("正在响铃.");
        else if (phase == 1L)
            owner.activity.statusText.setText("正在响铃..");
        else if (phase == 2L)
            owner.activity.statusText.setText("正在响铃...");
    }
}
