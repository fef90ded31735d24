/*
 * Click handler that saves the picture now shown, looking it up by currentPage in the album list
 * of userPhotos.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;

/**
 * Multipic_LookBigImage 中的点击事件：把当前大图的网络地址交给 saveImage。
 */
class LookBigImageUrlClickListener implements View.OnClickListener {

    final Multipic_LookBigImage image;

    LookBigImageUrlClickListener(Multipic_LookBigImage image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // currentPage must be a valid index into the album list, and the element is cast to
        // DragUserAlbumInfo. A null entry is skipped, so nothing is saved.
        NetWorkImageInfoBase imageInfoBase = image.userPhotos.getAlbumInfos().get(image.currentPage);
        if (imageInfoBase != null) {
            Multipic_LookBigImage.saveImage(image, imageInfoBase.m_imageNetWorkUrl);
        }
    }
}
