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

    /**
     * @param onMainThread true: the file is fetched in the background and the callback runs on the
     *                     main thread; false: fetched in the calling thread (a task's background),
     *                     so the callback has run when start() returns
     */
    public FileDownloader(String url, FileCallback callback, boolean onMainThread) {
        this.url = url;
        this.callback = callback;
        this.onMainThread = onMainThread;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void start() {
        HttpFileFetcher.Listener listener = new HttpFileFetcher.Listener() {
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
        };
        if (onMainThread) {
            HttpFileFetcher.fetch(url, savePath, true, listener);
        } else {
            HttpFileFetcher.fetchNow(url, savePath, null, listener);
        }
    }
}
