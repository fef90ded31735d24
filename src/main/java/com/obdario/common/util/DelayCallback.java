/*
 * Callback that AppUtils.postDelayed wraps in a DelayObserver for its main-thread timer.
 */
package com.obdario.common.util;

public interface DelayCallback {
    void onDelay(long l);
}
