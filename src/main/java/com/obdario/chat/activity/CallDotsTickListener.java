package com.obdario.chat.activity;

import com.obdario.common.util.DelayCallback;

class CallDotsTickListener implements DelayCallback {
    final AudioCallEventHandler owner;

    CallDotsTickListener(AudioCallEventHandler audioCallEventHandler) {
        this.owner = audioCallEventHandler;
    }

    @Override
    public void onDelay(long paramLong) {
        // Dot count follows the tick modulo 3: tick 0 gives one dot, 1 gives two, 2 gives three,
        // and 3 gives one again. A negative tick gives a negative remainder and leaves the text
        // unchanged.
        long i = paramLong % 3L;
        if (i == 0L)
            owner.activity.statusText.setText("正在响铃.");
        else if (i == 1L)
            owner.activity.statusText.setText("正在响铃..");
        else if (i == 2L)
            owner.activity.statusText.setText("正在响铃...");
    }
}
