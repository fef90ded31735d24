package com.obdario.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Browser events of a RensaVioWebView: the page title and the page asking for files.
 */
public class WebChromeBase {

    /** What the page's file input asks for. */
    public static class FileChooserParams {

        private final WebChromeClient.FileChooserParams params;

        public FileChooserParams(WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        /** An intent that opens a picker for what the page accepts. */
        public Intent createIntent() {
            return params.createIntent();
        }
    }

    public void onReceivedTitle(View view, String title) {
    }

    /** True when the file request is handled; then the callback must be called once. */
    public boolean onShowFileChooser(View webView, FileChooserCallback<android.net.Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
