/*
 * Receives a downloaded file for a blog in MyRelativeBlogActivity, records its path under the blog
 * id and hands the path to the activity's handler. Mode picks the store: 1 saves it as the main
 * file path, any other value as the other file path. Errors go to HttpClient.handleError, and
 * cancel and finish do nothing.
 */
package com.obdario.dynamic.view;

import android.os.Message;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class FileDownloadCallback implements Callback.CommonCallback<File> {
    final MyRelativeBlogActivity activity;
    final int mode;
    final BlogEntity entity;

    FileDownloadCallback(MyRelativeBlogActivity activity, int mode, BlogEntity entity) {
        this.activity = activity;
        this.mode = mode;
        this.entity = entity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        HttpClient.handleError(ex);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(File result) {
        // A null file or an empty path ends here, with nothing stored and no message sent.
        if (result != null) {
            String filePath = result.getPath();

            if (StringUtils.isNotEmpty(filePath)) {
                if (mode == 1) {
                    AppHelper.saveMainFilePath(entity.getId(), filePath);
                } else {
                    AppHelper.saveOtherFilePath(entity.getId(), filePath);
                }
                // The path is saved before the message goes out; the message carries what 2023,
                // the mode in arg1 and the path in obj, so the handler can tell which file
                // finished.
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.arg1 = mode;
                msg.obj = filePath;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
