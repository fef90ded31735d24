/*
 * Implements the platform DownloadListener with an empty callback, so registering it takes
 * download events without acting on them.
 */
package com.uc.webview.export.internal.android;

import android.webkit.DownloadListener;

/**
 * a DownloadListener that ignores every download
 */
public final class EmptyDownloadListener implements DownloadListener {

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    }
}
