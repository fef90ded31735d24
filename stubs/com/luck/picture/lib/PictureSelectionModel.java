// Stand-in for the PictureSelector 2.x selection builder: keeps the options (cropping and
// compression in the shared PictureSelectionConfig, which obtainMultipleResult applies) and starts
// the system picker for the kind asked.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final PictureSelectionConfig mConfig;
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        mSelector = selector;
        mMimeType = mimeType;
        mConfig = PictureSelectionConfig.getCleanInstance();
        mConfig.context = selector.getContext();
    }

    /**
     * This setter and the others that only return this ignore their argument, because the system
     * picker opened by forResult has no such options. In PictureSelector they shape its own picker
     * screen.
     */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel isUseAspect(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        mConfig.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        mConfig.isCompress = enable;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        mConfig.aspectRatioX = x;
        mConfig.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        mConfig.cropWidth = width;
        mConfig.cropHeight = height;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        mConfig.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel showNumber(boolean show) {
        return this;
    }

    /** Remembers which page started the selection (read back through PictureSelectionConfig). */
    public PictureSelectionModel fromActivity(String fromActivity) {
        mConfig.fromActivity = fromActivity;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mMimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (mMimeType == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Apart from allowing more than one pick, maxSelectNum sets no limit here: the system
        // picker may return more items than asked. The library's picker stops at the maximum.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum > 1);
        mSelector.startForResult(Intent.createChooser(intent, null), requestCode);
    }

    public void forMultiResult(int requestCode) {
        forResult(requestCode);
    }

    /** As forMultiResult(int); the video limits are not applied by the system picker. */
    public void forMultiResult(int requestCode, VideoConfig videoConfig) {
        forResult(requestCode);
    }

    /** As forMultiResult(int); the result still comes back through onActivityResult. */
    public void forMultiResult(int requestCode, Object resultListener) {
        forResult(requestCode);
    }
}
