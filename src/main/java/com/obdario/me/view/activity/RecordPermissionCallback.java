package com.obdario.me.view.activity;

import com.rensavio.android.sdk.util.toast.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * The answer of the microphone permission request: granted starts recording, or stops it while
 * one is running; refused shows where to enable the permission.
 */
class RecordPermissionCallback implements Consumer<Boolean> {
    final UserSignatureAudioActivity activity;

    RecordPermissionCallback(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted != null && granted) {
            activity.hasRecordPermission = true;
            activity.setRecording(!activity.isRecording);
        } else {
            activity.hasRecordPermission = false;
            ToastUtils.showToast("请在设置中开启麦克风权限");
        }
    }
}
