package com.obdario.common.util;

import com.obdario.common.util.file.FileCallback;

/**
 * A FileDownloader under the name the chat-room resend code uses.
 */
public class FileDownloadTask extends FileDownloader {

    public FileDownloadTask(String url, FileCallback callback, boolean onMainThread) {
        super(url, callback, onMainThread);
    }
}
