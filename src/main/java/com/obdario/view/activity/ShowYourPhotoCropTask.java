/*
 * First step of the authentication photo pipeline. It works on activity.authenticationPath, which
 * each stage overwrites to point at its newest file. A null result means failure and ends in a
 * retry toast. A path result starts the compression chain that ends in AuthPhotoFileConsumer.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.obdario.common.util.BitmapUtils;
import core.core.core.core.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

// 后台读取并裁剪照片，保存到认证照目录并返回新路径；
// 完成后在后台线程压缩，再回到主线程处理压缩结果。
class ShowYourPhotoCropTask extends AsyncTask {
    final ShowYourPhotoActivity activity;

    ShowYourPhotoCropTask(ShowYourPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Object[] params) {
        // A decode failure is logged through AppHelper.reportBuglyLog and returns null, which
        // onPostExecute turns into the retry toast.
        Bitmap bitmap = BitmapFactory.decodeFile(activity.authenticationPath);
        if (bitmap == null) {
            AppHelper.reportBuglyLog("拍照", "拍照失败,bitmap==null," + "authenticationPath:" + activity.authenticationPath);
            return null;
        } else {
            bitmap = activity.cropBitmap(bitmap);
            try {
                // quality drops by 20 on every run, so repeated retakes keep lowering it; this
                // task only changes it and never reads it.
                activity.quality -= 20;
                // The file name is a slash plus the current time in milliseconds, so each crop
                // gets a new name, and the saved file is taken to be that name plus ".jpg".
                String filePath = "/" + System.currentTimeMillis();
                BitmapUtils.saveBitmap(bitmap, StoragePaths.authenticityDir, filePath);
                // The source file is deleted only after saving returns; if saving throws, the
                // original path and file are left in place.
                AppUtils.deleteFile(activity.authenticationPath);
                activity.authenticationPath = StoragePaths.authenticityDir + filePath + ".jpg";
                LogUtils.debug(activity.TAG, "裁剪完成，准备压缩,authenticationPath:" + activity.authenticationPath);
                return activity.authenticationPath;
            } catch (Exception e) {
                CommonHelper.logExceptionMessageTag(e, new StringBuilder("图片处理异常:"), "拍照");
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        String str = (String) o;
        super.onPostExecute(str);
        // Both null and empty results count as failure.
        if (AppHelper.isNullOrEmptyString(str)) {
            ToastUtils.show("拍照失败，请重试");
        } else {
            // The chain starts from activity.authenticationPath, which doInBackground already set
            // to the returned path, and passes it through AuthPhotoCompressFunction, then
            // AuthPhotoFileConsumer, with AndroidSchedulers.mainThread() placed just before the
            // consumer.
            io.reactivex.Flowable.just(activity.authenticationPath)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new AuthPhotoCompressFunction(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AuthPhotoFileConsumer(this));
        }
    }
}
