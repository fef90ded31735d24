/*
 * Handler that turns download result messages into listener calls. 2022 reports success. 2023
 * carries a file path that, if the file exists, is passed with the same listener to
 * manager.createFile; otherwise it reports an error. 2024 reports an error, and every error passes
 * code 0.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

class DownloadHandler extends Handler {

    final DownloadManager manager;
    final DownloadManager.DownloadListener2 listener;

    /**
     * Uses Handler's no-argument constructor, so it binds to the looper of the creating thread,
     * which must have one.
     */
    DownloadHandler(DownloadManager manager, DownloadManager.DownloadListener2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2022:
                if (listener != null) listener.onSuccess();
                break;
            case 2023:
                // msg.obj must be a String path or the cast throws.
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        manager.createFile(file, listener);
                        // Returning here skips the error report; manager.createFile now owns the
                        // listener.
                        return;
                    }
                }
                // A null or empty path, or a missing file, falls through to the error; with a null
                // listener the message is dropped.
                if (listener != null) listener.onError(0);
                break;
            case 2024:
                if (listener != null) listener.onError(0);
                break;
        }
    }
}
