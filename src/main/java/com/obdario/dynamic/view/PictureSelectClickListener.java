/*
 * Click handler that opens the image gallery for MyBlogActivity. It allows 1 to 9 images in a
 * 4-column grid, with no camera, no crop, compression on and 160×160 thumbnails. The result
 * returns with request code 188.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class PictureSelectClickListener implements View.OnClickListener {

    final MyBlogActivity activity;

    PictureSelectClickListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .fromActivity(MyBlogActivity.class.getName()).forMultiResult(188);
    }
}
