package com.obdario.common.util;

import android.os.Message;

import com.obdario.common.util.download.HttpFileFetcher;

import java.io.File;

/**
 * Downloads a file and reports on the thread that called {@link #download}, through a
 * DownloadHandler: 2023 the file was fetched (then checked by {@link #createFile}), 2022 it is
 * ready, 2024 it failed.
 */
public class DownloadManager {

    /** What a DownloadManager reports. */
    public interface DownloadListener2 {
        void onSuccess();

        void onError(int code);
    }

    /** Starts the download; call it on a thread with a Looper (the main thread). */
    public void download(String url, String savePath, DownloadListener2 listener) {
        final DownloadHandler handler = new DownloadHandler(this, listener);
        HttpFileFetcher.fetch(url, savePath, false, new HttpFileFetcher.Listener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete(String path) {
                handler.sendMessage(Message.obtain(handler, 2023, path));
            }

            @Override
            public void onFailed(int code) {
                handler.sendEmptyMessage(2024);
            }
        });
    }

    /** Accepts a fetched file when it holds data; an empty file is removed and reported as an error. */
    void createFile(File file, DownloadListener2 listener) {
        if (file.length() > 0) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            file.delete();
            if (listener != null) {
                listener.onError(0);
            }
        }
    }
}
