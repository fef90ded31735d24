/*
 * Runs when the gift countdown ends. It tells the RTCStreamingActivity hosting
 * VideoChatGiftAnimView, clears the view's isCountingDown flag and plays the next gift. Ticks are
 * ignored.
 */
package com.obdario.chat.view;

import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.util.CountDownHelper;

class RtcGiftAnimEndListener implements CountDownHelper.CountDownListener{

    final VideoChatGiftAnimView animView;

    RtcGiftAnimEndListener(VideoChatGiftAnimView animView1) {
        this.animView = animView1;
    }
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        ((RTCStreamingActivity) animView.context).onGiftCountDownFinish();
        // The view's context must be an RTCStreamingActivity; otherwise the cast just above throws
        // and these steps are skipped.
        animView.isCountingDown = false;
        animView.playNext();
    }
}
