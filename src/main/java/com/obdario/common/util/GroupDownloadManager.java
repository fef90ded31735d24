package com.obdario.common.util;

import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.util.download.HttpFileFetcher;

/**
 * One download of a queue the caller runs itself (e.g. the gift animations a live room
 * preloads a few at a time): a state the caller sets ({@link #STATE_WAITING} until it is
 * started, {@link #STATE_RUNNING} after), a tag for the caller's own data, and the file path.
 */
public class GroupDownloadManager {

    /** Started (or about to be). */
    public static final int STATE_RUNNING = 2022;
    /** Waiting for a free slot. */
    public static final int STATE_WAITING = 2024;

    private final String url;
    private final DownloadCallback callback;
    private final boolean onMainThread;
    private String filePath;
    private Object tag;
    private int state = STATE_WAITING;

    /** @param onMainThread whether the callback runs on the main thread */
    public GroupDownloadManager(String url, DownloadCallback callback, boolean onMainThread) {
        this.url = url;
        this.callback = callback;
        this.onMainThread = onMainThread;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Downloads the URL to the file path; completion reports the file path. */
    public void start() {
        HttpFileFetcher.fetch(url, filePath, onMainThread, new HttpFileFetcher.Listener() {
            @Override
            public void onProgress(int percent) {
                if (callback != null) {
                    callback.onProgress(percent);
                }
            }

            @Override
            public void onComplete(String path) {
                if (callback != null) {
                    callback.onDownloadComplete(path);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onDownloadFailed(url, code);
                }
            }
        });
    }
}
