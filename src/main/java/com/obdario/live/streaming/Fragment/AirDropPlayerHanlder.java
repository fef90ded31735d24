package com.obdario.live.streaming.Fragment;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the air-drop steps of a live room on the main thread.
 */
class AirDropPlayerHanlder extends Handler {

    AirDropPlayerHanlder() {
        super(Looper.getMainLooper());
    }
}
