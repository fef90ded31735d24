/*
 * Bridges the platform WebChromeClient to the library ChromeClient: platform callbacks land here
 * and are passed to listener with the library WebView in place of the platform one. Both public
 * fields must be set before any callback arrives, as WebChromeClientDelegate does in its
 * constructor.
 */
package com.uc.webview.export.internal.android;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.uc.webview.export.ChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.annotations.Jni;

public class ChromeClientAdapter extends WebChromeClient {
    public ChromeClient listener;
    public WebView webView;
    
    @Jni 
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A null platform params object stays null; otherwise it is wrapped so the listener sees
        // the library's FileChooserParams type.
        FileChooserParamsAdapter params = fileChooserParams == null ? null :new FileChooserParamsAdapter(fileChooserParams);
        return listener.onShowFileChooser(this.webView, filePathCallback, params);
    }

    public final class FileChooserParamsAdapter  extends ChromeClient.FileChooserParams{
        /**
         * The platform params object being wrapped.
         */
        public WebChromeClient.FileChooserParams p;

        public FileChooserParamsAdapter(WebChromeClient.FileChooserParams fileChooserParams) {
            this.p = fileChooserParams;
        }
        
    }
}
