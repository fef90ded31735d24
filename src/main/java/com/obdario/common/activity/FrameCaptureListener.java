package com.obdario.common.activity;

import android.graphics.Bitmap;

import com.qiniu.pili.droid.streaming.FrameCapturedCallback;

/**
 * Hands a captured camera frame to the camera screen, which saves it as a photo.
 */
class FrameCaptureListener implements FrameCapturedCallback {
    private final MyCameraQiniuActivity activity;

    FrameCaptureListener(MyCameraQiniuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameCaptured(Bitmap bitmap) {
        activity.savePhoto(bitmap);
    }
}
