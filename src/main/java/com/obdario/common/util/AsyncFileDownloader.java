package com.obdario.common.util;

import com.obdario.common.util.download.DownloadListener;
import com.obdario.common.util.download.HttpFileFetcher;

/**
 * Downloads a file to the path set with {@link #setSavePath(String)} and reports to a
 * DownloadListener.
 */
public class AsyncFileDownloader {

    private final String url;
    private final DownloadListener listener;
    private final boolean onMainThread;
    private String savePath;

    /** @param onMainThread whether the listener runs on the main thread */
    public AsyncFileDownloader(String url, DownloadListener listener, boolean onMainThread) {
        this.url = url;
        this.listener = listener;
        this.onMainThread = onMainThread;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void start() {
        HttpFileFetcher.fetch(url, savePath, onMainThread, new HttpFileFetcher.Listener() {
            @Override
            public void onProgress(int percent) {
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }

            @Override
            public void onComplete(String path) {
                if (listener != null) {
                    listener.onSuccess(path);
                }
            }

            @Override
            public void onFailed(int code) {
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }
}
