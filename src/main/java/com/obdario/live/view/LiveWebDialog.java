/*
 * Shows a web page in a dialog that is full width and 60% of the screen height. The WebView is
 * created with the dialog, so loadUrl works even before show. onCreate sets it as the content, and
 * dismiss stops any page still loading.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

/**
 * A web page in a dialog over the current screen (links "dialog_webview://&lt;address&gt;"). The page
 * runs JavaScript; its links open inside the dialog.
 */
public class LiveWebDialog extends Dialog {

    private final WebView webView;

    public LiveWebDialog(@NonNull Context context) {
        super(context);
        // Must come before the content is set, because a window feature requested after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a 2000 px tall display gives 1200 px.
        int height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Window window = getWindow();
        if (window != null) {
            // The window itself is resized too, since the content's layout params alone do not
            // size a dialog window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    /** Loads the page. */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        // Stops a load still in progress so it does not continue after the dialog closes.
        webView.stopLoading();
        super.dismiss();
    }
}
