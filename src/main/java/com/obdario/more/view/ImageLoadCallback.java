/*
 * Finishes the second loading step of a photo page: when ImageLoader2 delivers the large image, it
 * hides and stops the page's loading spinner and puts the bitmap in the PhotoView. Both views and
 * the album item are read from the PhotoLoadingListener it wraps. Any exception from setting the
 * bitmap is swallowed.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageCallback;
import com.rensavio.android.sdk.util.AppHelper;

class ImageLoadCallback implements ImageCallback {
    final PhotosActivity.PhotoPagerAdapter.PhotoLoadingListener listener;

    ImageLoadCallback(PhotosActivity.PhotoPagerAdapter.PhotoLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingComplete(String s, @NonNull Object o, View view) {
        Bitmap imageBitmap = (Bitmap) o;
        this.listener.loadingView.setVisibility(View.GONE);
        this.listener.loadingView.clearAnimation();

        try {
            this.listener.photoView.setImageBitmap(imageBitmap);
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoadingFailed(String t, View view) {
        this.listener.loadingView.setVisibility(View.GONE);
        this.listener.loadingView.clearAnimation();
        // On failure the spinner is always hidden. A log line with the owner id and thumbnail URL
        // is reported only when the large-image URL is empty.
        if (AppHelper.isNullOrEmptyString(this.listener.albumItem.m_imageNetWorkUrl)) {
            AppHelper.reportBuglyLog("", (new StringBuilder("")).append(this.listener.albumItem.userid).append("，在图片地址为空，小图地址,m_icoNetWorkUrl:").append(this.listener.albumItem.m_icoNetWorkUrl).toString());
        }

    }
}
