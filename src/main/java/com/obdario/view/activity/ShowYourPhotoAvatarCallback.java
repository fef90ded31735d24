/*
 * Connects the AvatarExampleView confirm dialog to ShowYourPhotoActivity; cancelling does nothing,
 * so the activity only hears about confirmation.
 */
package com.obdario.view.activity;

import com.obdario.view.custom.AvatarExampleView;

// 确认时调用 activity.onAvatarConfirm()
class ShowYourPhotoAvatarCallback implements AvatarExampleView.ConfirmCallback {
    final ShowYourPhotoActivity activity;

    ShowYourPhotoAvatarCallback(ShowYourPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onAvatarConfirm();
    }

    @Override
    public void cancel() {
    }
}
