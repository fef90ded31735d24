/*
 * Turns press and release on the talk button into ChatActivity recording state. A new press within
 * 500 ms of the last release is ignored.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class PressToTalkTouchListener implements View.OnTouchListener {
    
    final ChatActivity activity;
    private long lastClickTime;

    PressToTalkTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
        this.lastClickTime = 0L;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // For example, releasing at time 1000 ms and pressing again at 1300 ms gives a gap of
            // 300 ms, so recording does not start.
            if (System.currentTimeMillis() - this.lastClickTime < 500) {
                return true;
            }
            this.activity.setRecording(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // The release time is stamped on both ACTION_UP and ACTION_CANCEL, so a cancelled
            // press also starts the 500 ms window.
            this.lastClickTime = System.currentTimeMillis();
            this.activity.setRecording(false);
        }
        // Every event is consumed, including ignored presses and moves.
        return true;
    }
}
