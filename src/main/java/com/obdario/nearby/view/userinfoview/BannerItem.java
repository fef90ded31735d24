/*
 * Bitmap callback for one album entry of a UserinfoBannerView. A loaded bitmap is cropped square
 * into the owner's avatarView, and a BannerImageLoadTask for this item is then posted on the
 * owner's handler.
 */
package com.obdario.nearby.view.userinfoview;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.BitmapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.model.entity.UserAlbumInfo;

class BannerItem implements BitmapCallback {
    final UserinfoBannerView owner;
    final UserAlbumInfo album;

    BannerItem(UserinfoBannerView ownerv, UserAlbumInfo albuma) {
        this.owner = ownerv;
        this.album = albuma;
    }

    @Override
    public void onLoaded(String imageUri, @NonNull Object bitmap, View view) {
        if (bitmap != null) {
            Bitmap b = (Bitmap) bitmap;
            try {
                this.owner.avatarView.setImageBitmap(CommonUtils.cropSquare(b));
            } catch (Exception e) {
            }
        }
        // Posted even when the bitmap is null or cropping throws; a failed load posts nothing.
        this.owner.handler.post(new BannerImageLoadTask(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }
}
