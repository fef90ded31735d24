/*
 * Shows the given toast once per second for total rounds, then cancels it; e.g. total 3 shows it
 * three times over about three seconds.
 */
package com.obdario.nearby.view;

import android.widget.Toast;

class ToastRepeatRunnable implements Runnable {//定时用
    final int total;
    final Toast toast;
    int count;

    ToastRepeatRunnable(NearByUserFragment nearByUserFragment, int total, Toast toast) {
        this.total = total;
        this.toast = toast;
        this.count = 0;
    }

    @Override
    public void run() {
        // count is never reset, so a second run of the same instance skips straight to cancel; an
        // interrupt is swallowed and counting continues.
        while (count < total) {
            toast.show();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            count++;
        }
        toast.cancel();
    }
}
