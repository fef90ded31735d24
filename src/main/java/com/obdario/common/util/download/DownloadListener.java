package com.obdario.common.util.download;

/**
 * What an AsyncFileDownloader reports.
 */
public interface DownloadListener {

    void onSuccess(String path);

    void onFailed(int code);

    void onProgress(int progress);
}
