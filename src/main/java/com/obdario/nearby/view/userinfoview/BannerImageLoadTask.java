/*
 * Fetches the album image of one banner item through ImageLoader2, crops it to a square and puts
 * it on the large avatar view of the banner that owns the item. The loader calls back through the
 * listener, and only a successful load changes the view. Failed loads and any exception are
 * dropped, so the avatar keeps whatever it showed before.
 */
package com.obdario.nearby.view.userinfoview;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;

/**
 * Loads the banner image and sets it on the banner's large avatar view.
 */
class BannerImageLoadTask implements Runnable {

    final BannerItem item;

    BannerImageLoadTask(final BannerItem bannerItem) {
        this.item = bannerItem;
    }

    public void run() {
        try {
            // item.album must be set, because a null album throws here and the outer catch drops
            // that exception.
            ImageLoader2.getInstance().loadImage(StringUtils.nonNull(item.album.m_imageNetWorkUrl),
                    new ImageLoadListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
                            // The loader must deliver a Bitmap, because this cast sits outside the
                            // inner try.
                            Bitmap loadedBitmap = (Bitmap) loadedImage;
                            if (loadedBitmap != null) {
                                try {
                                    LogUtils.debug("UserinfoBannerView", "onLoadingComplete_WIDTH<HEIGHT");
                                    // The square crop replaces the large avatar image, and any
                                    // exception from cropping or setting it is dropped.
                                    item.owner.largeAvatarView.setImageBitmap(
                                            CommonUtils.cropSquare(loadedBitmap));
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }
}
