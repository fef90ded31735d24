/*
 * Decides how a dynamic post starts, then closes itself. If a stored draft exists, it opens
 * Dynamic_PublicActivity directly. Otherwise it opens the PictureSelector gallery for pictures and
 * videos. When the gallery answers, onActivityResult turns the picks into intent extras for
 * Dynamic_PublicActivity: a video path, or a UserPhotos list of picture paths.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Start of publishing a dynamic (extra "tempindex", 0 from the square): a stored draft opens the
 * publish screen at once; otherwise the picture / video picker opens, and what is picked goes to
 * the publish screen (one video, or up to nine pictures). Closes itself after.
 */
@Route(path = "/app/Dynamic_Multipic_Activity")
public class Dynamic_Multipic_Activity extends BaseActivity {

    /**
     * Request code for the gallery; Dynamic_PublicActivity also accepts gallery answers under 188.
     */
    private static final int REQUEST_MEDIA = 188;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A draft takes precedence over picking media; the publish screen restores the draft's
        // text and video itself when no media extras arrive.
        if (DynamicDraftDao.getInstance().getDraft() != null) {
            startActivity(new Intent(this, Dynamic_PublicActivity.class));
            finish();
            return;
        }
        // Allows one to nine items of any media type, with the camera entry and compression on;
        // the answer comes back through onActivityResult under REQUEST_MEDIA.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .compress(true)
                .forResult(REQUEST_MEDIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty answers skip the hand-off, but the finish at the end still runs.
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList != null && !mediaList.isEmpty()) {
                Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                // Only the first item decides the post type. If it is a video, only its path is
                // passed and any other items are dropped.
                if (PictureMimeType.ofVideo() == mediaList.get(0).getMimeType()) {
                    intent.putExtra("videPath", mediaList.get(0).getPath());
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    for (LocalMedia media : mediaList) {
                        DragUserAlbumInfo info = new DragUserAlbumInfo();
                        // A non-null compressed path is preferred over the original path.
                        info.m_saveName = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                        albumInfos.add(info);
                    }
                    userPhotos.setAlbumInfos(albumInfos);
                    // The list is wrapped in UserPhotos so it travels as one serializable extra,
                    // read back as "userPhotos".
                    intent.putExtra("userPhotos", userPhotos);
                }
                startActivity(intent);
            }
        }
        // Runs on every result, so backing out of the gallery also closes this screen.
        finish();
    }
}
