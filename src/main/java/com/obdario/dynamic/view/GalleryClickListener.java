/*
 * Opens the image picker from MyRelativeBlogActivity for choosing 1 to 9 images, four per row,
 * with preview and compression but no camera or cropping. The result returns through
 * forMultiResult with request code 188, tagged with this activity's class name.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class GalleryClickListener implements View.OnClickListener {
    final MyRelativeBlogActivity activity;

    GalleryClickListener(MyRelativeBlogActivity activity) {
        this.activity = activity;
    }

    /**
     * selectionMedia receives null, so no earlier picks are supplied as a preselection on each
     * tap.
     */
    @Override
    public void onClick(View v) {
        /**
         * 最多选择图片个数
         */
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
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
                .fromActivity(MyRelativeBlogActivity.class.getName())
                .forMultiResult(188);
    }
}
