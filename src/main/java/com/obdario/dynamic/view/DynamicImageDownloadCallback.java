/*
 * xUtils download callback for one blog entry at one list position. The outcome reaches the
 * fragment only as messageHandler messages, with the position in arg1 so the right row can be
 * found. On success the file path is first stored against the entry's id through
 * saveDynamicAudioPath, and only then is the message sent.
 */
package com.obdario.dynamic.view;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.xutils.common.Callback;

/**
 * DynamicListFragmentNew 中文件下载的回调封装。
 * 通过 messageHandler 派发：
 *   - 成功：what=2023，obj=文件路径
 *   - 失败：what=2024
 */
class DynamicImageDownloadCallback implements Callback.CommonCallback<File> {

    final DynamicListFragmentNew fragment;
    final int position;
    final BlogEntity entry;

    DynamicImageDownloadCallback(DynamicListFragmentNew fragment, int position, BlogEntity entry) {
        this.fragment = fragment;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.logError(ex);
        // Message.obtain reuses a pooled message. The error message carries no obj, only what and
        // the position.
        android.os.Message fieldMessage = android.os.Message.obtain();
        fieldMessage.what = 2024;
        fieldMessage.arg1 = position;
        fragment.messageHandler.sendMessage(fieldMessage);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(File file) {
        // A null file or an empty path sends no message at all, so the fragment hears nothing in
        // that case, unlike on error. Cancellation also sends nothing.
        if (file != null) {
            String filePath = file.getPath();
            if (StringUtils.isNotEmptyString(filePath)) {
                AppHelper.saveDynamicAudioPath(entry.getId(), filePath);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 2023;
                msg.arg1 = position;
                msg.obj = filePath;
                fragment.messageHandler.sendMessage(msg);
            }
        }
    }
}
