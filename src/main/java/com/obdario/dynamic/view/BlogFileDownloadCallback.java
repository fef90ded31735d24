/*
 * Receives a downloaded media file for one blog in MyBlogActivity. It stores the file path under
 * the blog id, as video when position is 1 and as audio otherwise. It then hands the path to the
 * activity's UI handler in a message.
 */
package com.obdario.dynamic.view;

import android.os.Message;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.xutils.common.Callback;

class BlogFileDownloadCallback implements Callback.CommonCallback<File> {

    final MyBlogActivity activity;
    final int position;
    final BlogEntity entity;

    BlogFileDownloadCallback(MyBlogActivity activity, int position, BlogEntity entity) {
        this.activity = activity;
        this.position = position;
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
        // A null file or empty path stops here, so nothing is saved or posted.
        if (result != null) {
            String file = result.getPath();
            if (StringUtils.isNotEmpty(file)) {
                // position picks the kind of media. For example, 1 stores a video path and 2
                // stores an audio path.
                if (position == 1) {
                    AppHelper.saveDynamicVideoPath(entity.getId(), file);
                } else {
                    AppHelper.saveDynamicAudioPath(entity.getId(), file);
                }

                // Message.obtain reuses a pooled message. The handler tells this message apart by
                // what == 2023 and reads arg1 to learn which media kind arrived.
                Message msg = Message.obtain();
                msg.what = 2023;
                msg.arg1 = position;
                msg.obj = file;
                // The handler receives both the position and the path, so it does not need to read
                // the saved value back.
                activity.uiHandler.sendMessage(msg);
            }
        }
    }
}
