/*
 * Shows a web page in a dialog that is as wide as the screen and 60% as tall. setUrl stores the
 * address, onCreateView builds a JavaScript-enabled WebView that loads it, and onDestroyView stops
 * and destroys that view. The url must be set before the view is created; a null or empty url
 * leaves the page blank.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * An activity page of a live room or gift panel shown in a dialog ({@link #setUrl(String)} before
 * show). Tapping outside closes it.
 */
public class LiveAdFragmentDialog extends DialogFragment {

    private String url;
    private WebView webView;

    public void setUrl(String url) {
        this.url = url;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sized in onStart, when the dialog's window exists; for example a 2000-pixel-tall
            // screen gives a 1200-pixel dialog.
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            // Cleared so that the destroyed view is never touched again.
            webView = null;
        }
        super.onDestroyView();
    }
}
