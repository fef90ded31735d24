/*
 * Middle step of the photo pipeline, mapping the cropped file path to a compressed File written
 * into the authenticity directory.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.luck.picture.lib.compress.Luban;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

// 用 Luban 压缩图片，返回压缩后的第一个文件。
class AuthPhotoCompressFunction implements Function {
    final ShowYourPhotoCropTask task;

    AuthPhotoCompressFunction(ShowYourPhotoCropTask task) {
        this.task = task;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String path = (String) o;
        // Only one path is loaded, and ignoreBy(100) lets Luban leave files under that size
        // threshold uncompressed.
        List<File> files = Luban.with(task.activity)
                .setTargetDir(StoragePaths.authenticityDir)
                .ignoreBy(100)
                .load(path)
                .get();
        // files.get(0) throws if Luban returns no files, so the consumer is not reached with a
        // result.
        return files.get(0);
    }
}
