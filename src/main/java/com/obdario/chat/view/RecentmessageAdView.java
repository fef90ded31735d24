package com.obdario.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iliaohl.R;

/**
 * The ad banner above the conversation list: a small web page from the ad's url, with a close
 * button and a reload text shown when the page fails to load.
 */
public class RecentmessageAdView extends RelativeLayout {

    private final WebView webView;
    private final View reloadView;
    private String url;

    public RecentmessageAdView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recentmessage_ad, this, true);
        webView = (WebView) findViewById(R.id.webView_ad);
        reloadView = findViewById(R.id.tv_reload);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                reloadView.setVisibility(View.VISIBLE);
            }
        });
        reloadView.setOnClickListener(v -> loadUrl(url));
        findViewById(R.id.iv_close_ad_tip).setOnClickListener(v -> setVisibility(View.GONE));
    }

    /** Shows the ad page at url. */
    public void loadUrl(String url) {
        this.url = url;
        reloadView.setVisibility(View.GONE);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
