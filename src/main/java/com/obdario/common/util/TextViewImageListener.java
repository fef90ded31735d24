/*
 * Universal Image Loader listener that sets a loaded bitmap as a TextView's background. On start,
 * failure or cancel it does nothing, so the background stays as it was.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class TextViewImageListener implements ImageLoadingListener {
    /**
     * The captured view is the target; the View argument the loader passes to the callbacks is
     * ignored.
     */
    final TextView view;

    TextViewImageListener(TextView view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // Built without Resources, so the drawable uses the default density rather than the view's
        // display density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
        this.view.setBackground(bitmapDrawable);
    }
}
