/*
 * Restarts the shake animation for a row when its AccostAnimView is attached to a window again. It
 * does this by handing the stored ShakeAnimTask's adapter, holder, views and position back to
 * startShakeAnim.
 */
package com.obdario.nearby.adapter;

import com.obdario.common.view.AccostAnimView;

class AttachListener implements AccostAnimView.WindowListener {

    final ShakeAnimTask shakeTask;

    AttachListener(ShakeAnimTask shakeAnimTask) {
        this.shakeTask = shakeAnimTask;
    }

    @Override
    public void onAttachedToWindow() {
        shakeTask.adapter.startShakeAnim(shakeTask.helper, shakeTask.accostAnimView, shakeTask.imageView, shakeTask.position);
    }

    @Override
    public void onDetachedFromWindow() {

    }
}
