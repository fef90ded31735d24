/*
 * An image-loader callback that acts only when loading completes. It then blurs the bitmap through
 * BitmapUtils.blurBitmap with 30 and sets the result on the view captured at construction, not on
 * the view the loader passes in. Start, failure and cancel leave the view untouched, and the
 * captured view must be a CircularImageView or the cast throws.
 */
package com.obdario.ranking.views.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

class LoveAvatarLoadingListener implements ImageLoadingListener {
    final View targetView;

    LoveAvatarLoadingListener(LoveRankingListFragment.LoveRankingAdapter adapter, View targetView) {
        super();
        this.targetView = targetView;
    }

    @Override public void onLoadingStarted(String imageUri, View view) {

    }

    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ((CircularImageView) targetView).setImageBitmap(
                BitmapUtils.blurBitmap(bitmap, 30));
    }

    @Override public void onLoadingCancelled(String imageUri, View view) {

    }
}
