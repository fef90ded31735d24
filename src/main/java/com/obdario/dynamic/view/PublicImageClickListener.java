/*
 * Handles taps on the image grid of Dynamic_PublicActivity. A cell with an empty local path acts
 * as the add button and opens the image picker. A cell holding an image opens the large image
 * viewer at that position. Before picking, userPhotos is created with an empty album list if
 * absent, and the count of images already held sets both how many more may be picked and which
 * result path is used.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.obdario.common.util.MiscUtils;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;

/**
 * 代码抽取自 Dynamic_PublicActivity
 */
class PublicImageClickListener implements BaseQuickAdapter.OnItemClickListener {
    final Dynamic_PublicActivity activity;

    PublicImageClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty getLocal() marks the placeholder cell; its position is not passed to the
        // picker.
        if (AppHelper.isEmpty(((BlogImageEntity) adapter.getData().get(position)).getLocal())) {
            // Lazy creation makes sure userPhotos and its album list exist for the size check
            // below.
            if (activity.userPhotos == null) {
                activity.userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> albums = new ArrayList<>();
                activity.userPhotos.setAlbumInfos(albums);
            }
            // The fromActivity value already in the shared picker config is read and passed back
            // unchanged to both calls below.
            String path = PictureSelectionConfig.getInstance().fromActivity;
            /**
             * 最多选择图片个数
             */
            if (activity.userPhotos.getAlbumInfos() != null && activity.userPhotos.getAlbumInfos().size() > 0) {
                // With images already held, the limit is the remaining room: 3 held gives
                // maxSelectNum(9 - 3) = 6, and 9 held gives 0. The result returns through
                // forResult with request code 188.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9 - activity.userPhotos.getAlbumInfos().size())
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
                        .fromActivity(path)
                        .forResult(188);
            } else {
                // With no images yet, up to 9 may be chosen, and the result goes with request code
                // 189 to activity.multiResultListener.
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
                        .fromActivity(path)
                        .forMultiResult(189, activity.multiResultListener);
            }
        } else {
            // userPhotos must already exist here, since only the placeholder branch creates it;
            // the album list is rebuilt from dynamicImages so the viewer gets the grid's current
            // paths in order.
            activity.userPhotos.getAlbumInfos().clear();
            for (DynamicImageEntity dynamicImageEntity : activity.dynamicImages) {
                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                dragUserAlbumInfo.m_saveName = dynamicImageEntity.getLocal();
                activity.userPhotos.getAlbumInfos().add(dragUserAlbumInfo);
            }
            // Request code 1000; the tapped position indexes the album list just rebuilt, so the
            // viewer opens on the same image.
            MiscUtils.openBigImagesForResult(activity, 1000, activity.userPhotos, position, 2, 0, null);
        }
    }
}
