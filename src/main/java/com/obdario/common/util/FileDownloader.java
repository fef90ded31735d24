package com.obdario.common.util;

import com.obdario.common.util.download.HttpFileFetcher;
import com.obdario.common.util.file.FileCallback;

/**
 * Downloads a file (e.g. a voice message) to the path set with {@link #setSavePath(String)} and
 * reports to a FileCallback.
 */
public class FileDownloader {

    private final String url;
    private final FileCallback callback;
    private final boolean onMainThread;
    private String savePath;

    /** @param onMainThread whether the callback runs on the main thread */
    public FileDownloader(String url, FileCallback callback, boolean onMainThread) {
        this.url = url;
        this.callback = callback;
        this.onMainThread = onMainThread;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void start() {
        HttpFileFetcher.fetch(url, savePath, onMainThread, new HttpFileFetcher.Listener() {
            @Override
            public void onProgress(int percent) {
                if (callback != null) {
                    callback.onProgress(percent);
                }
            }

            @Override
            public void onComplete(String path) {
                if (callback != null) {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        });
    }
}
