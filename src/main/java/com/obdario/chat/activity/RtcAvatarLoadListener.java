/*
 * Fills the RTC streaming screen's background with a blurred copy of the loaded avatar. Only the
 * completion callback does any work.
 */
package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.BitmapUtils;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RtcAvatarLoadListener implements ImageLoadingListener {

    final RTCStreamingActivity activity;

    RtcAvatarLoadListener(RTCStreamingActivity rTCStreamingActivity) {
        this.activity = rTCStreamingActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the current background unchanged.
        if (bitmap != null) {
            ApplicationBase instance = ApplicationBase.instance;
            // BitmapUtils.blur is called with parameter 7. Its result, not the loaded bitmap, goes
            // to bgImage.
            Bitmap blurredBitmap = BitmapUtils.blur(bitmap, 7);
            this.activity.bgImage.setImageBitmap(blurredBitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
