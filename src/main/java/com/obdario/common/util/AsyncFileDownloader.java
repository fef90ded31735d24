package com.obdario.common.util;

import com.obdario.common.util.download.DownloadListener;
import com.obdario.common.util.file.FileCallback;

/**
 * Downloads a file to the path set with {@link #setSavePath(String)} and reports to a
 * DownloadListener.
 */
public class AsyncFileDownloader extends FileDownloader {

    /** @param onMainThread whether the listener runs on the main thread */
    public AsyncFileDownloader(String url, final DownloadListener listener, boolean onMainThread) {
        super(url, listener == null ? null : new FileCallback() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onFailure(int code) {
                listener.onFailed(code);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }
        }, onMainThread);
    }
}
