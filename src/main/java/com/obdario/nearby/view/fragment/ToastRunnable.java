package com.obdario.nearby.view.fragment;

import android.widget.Toast;

/**
 * Shows the toast once per second, total times, then cancels it; it blocks its own thread for
 * about total seconds.
 */
class ToastRunnable implements Runnable {
    final int total;
    final Toast toast;
    int count;

    ToastRunnable(BaseLazyFragment fragment, int total, Toast toast) {
        this.total = total;
        this.toast = toast;
        this.count = 0;
    }

    @Override
    public void run() {
        while (count < total) {
            toast.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
            count++;
        }
        toast.cancel();
    }
}
