/*
 * Last step of the photo pipeline started by ShowYourPhotoCropTask, taking the compressed file
 * produced by AuthPhotoCompressFunction on the main thread.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.control.util.BitmapUtil;
import com.obdario.heartlist.AboutMePresenterImpl;
import core.core.core.core.utils.AppUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

// 接收压缩后的文件：删除旧文件、更新路径、提交上传并显示图片。
class AuthPhotoFileConsumer implements Consumer {
    final ShowYourPhotoCropTask task;

    AuthPhotoFileConsumer(ShowYourPhotoCropTask task) {
        this.task = task;
    }

    @Override
    public void accept(Object o) throws Exception {
        File file = (File) o;
        LogUtils.debug(task.activity.TAG, "新文件,authenticationPath:" + file.getAbsolutePath());
        // The cropped file is deleted before authenticationPath is overwritten, because after that
        // line its path is no longer held anywhere; a file small enough to be kept as is is the
        // compressed file itself.
        if (!file.getAbsolutePath().equals(task.activity.authenticationPath))
        AppUtils.deleteFile(task.activity.authenticationPath);
        task.activity.authenticationPath = file.getAbsolutePath();
        LogUtils.debug(task.activity.TAG, "压缩完成，准备上传");

        // uploadState is reset to 0 right before submitting, and the presenter must be an
        // AboutMePresenterImpl or the cast throws.
        task.activity.uploadState = 0;
        ((AboutMePresenterImpl) task.activity.presenter).submitAuthenticity(task.activity.authenticationPath, "1");

        // The preview is decoded from the new path; if decoding returns null, the old image stays
        // on screen while the upload still goes ahead.
        if(!TextUtils.isEmpty(task.activity.authenticationPath)){
            Bitmap bitmap = BitmapUtil.loadBitmap(task.activity.authenticationPath);
            if (bitmap != null) {
                task.activity.photoView.setImageBitmap(bitmap);
            }
        }
    }
}
