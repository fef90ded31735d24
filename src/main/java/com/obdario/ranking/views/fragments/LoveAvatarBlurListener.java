/*
 * A loading listener whose only work is in onLoadingComplete. There it passes the loaded bitmap
 * and 30 to BitmapUtils.blurBitmap and shows the blurred copy on the stored loveAvatarImage; the
 * view argument from the loader is ignored. A failed or cancelled load changes nothing, and a
 * stored view that is not a CircularImageView makes the cast throw.
 */
package com.obdario.ranking.views.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

class LoveAvatarBlurListener implements ImageLoadingListener {
    final View loveAvatarImage;

    LoveAvatarBlurListener(LoveRankingListFragment.LoveRankingAdapter adapter, View loveAvatarImage) {
        super();
        this.loveAvatarImage = loveAvatarImage;
    }

    @Override public void onLoadingStarted(String imageUri, View view) {

    }

    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ((CircularImageView) loveAvatarImage).setImageBitmap(
                BitmapUtils.blurBitmap(bitmap, 30));
    }

    @Override public void onLoadingCancelled(String imageUri, View view) {

    }
}
