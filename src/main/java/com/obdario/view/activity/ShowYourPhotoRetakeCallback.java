/*
 * Connects the AvatarExampleView confirm dialog to the retake action of ShowYourPhotoActivity;
 * cancelling does nothing.
 */
package com.obdario.view.activity;

import com.obdario.view.custom.AvatarExampleView;

// 确认时调用 activity.onRetakeConfirm()
class ShowYourPhotoRetakeCallback implements AvatarExampleView.ConfirmCallback {
    final ShowYourPhotoActivity activity;

    ShowYourPhotoRetakeCallback(ShowYourPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onRetakeConfirm();
    }

    @Override
    public void cancel() {
    }
}
