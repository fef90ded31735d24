package com.obdario.common.util.download;

/**
 * What a GroupDownloadManager reports.
 */
public interface DownloadCallback {

    void onDownloadComplete(String filePath);

    void onProgress(int progress);

    /** @param errno 0 when the server has no such file, else 1 */
    void onDownloadFailed(String url, int errno);
}
