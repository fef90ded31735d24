package com.obdario.common.util.file;

/**
 * What a FileDownloader reports: the saved file, a failure code, or progress in percent.
 */
public abstract class FileCallback {

    public abstract void onSuccess(String path);

    public abstract void onFailure(int code);

    public void onProgress(int progress) {
    }
}
