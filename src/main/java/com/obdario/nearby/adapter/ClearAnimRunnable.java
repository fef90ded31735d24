/*
 * Ends one pass of the accost guide animation. It shows the AccostAnimView again, clears the guide
 * image and its animation, then calls showGuide for another pass.
 */
package com.obdario.nearby.adapter;

import android.view.View;

class ClearAnimRunnable implements Runnable {
    final ShakeAnimTask shakeTask;

    ClearAnimRunnable(ShakeAnimTask shakeAnimTask) {
        this.shakeTask = shakeAnimTask;
    }

    @Override
    public void run() {
        shakeTask.accostAnimView.setVisibility(View.VISIBLE);
        shakeTask.imageView.setImageResource(0);
        shakeTask.imageView.clearAnimation();
        shakeTask.showGuide();
    }
}
