/*
 * Shows the page named by the "url" extra in a web view. Link taps go to SchemeHandler instead of
 * navigating in place, and a load error replaces the page with an empty HTML document. The static
 * instance refers to this activity from the end of onCreate until onDestroy.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebUrlRequest;

/**
 * 亲密度弹窗详情
 */
public class QinmiduPopDetailActivity extends Activity {
    public static QinmiduPopDetailActivity instance;
    private RensaVioWebView webView;
    private String url;

    private boolean openUrl(String url) {
        // Always returns true, whatever SchemeHandler does with the URL.
        SchemeHandler.handleUrl(url, QinmiduPopDetailActivity.this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qinmidu_pop_detail_layout);
        url = getIntent().getStringExtra("url");
        webView = (RensaVioWebView) findViewById(R.id.webView_ad);
        // The web view is initialised, clients set, the feature disabled and settings applied
        // before any page loads.
        webView.initSettings();
        webView.initClients();
        webView.setFeatureEnabled(false);
        webView.applySettings();
        loadUrl(url);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroyWebView();
        }
        instance = null;
    }

    @SuppressLint("JavascriptInterface")
    public void loadUrl(final String url) {

        webView.loadPage(url);
        webView.setFocusable(true);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebUrlRequest request) {
                // A non-empty URL is handed off and true tells the web view not to load it itself.
                // A null request or empty URL returns false and leaves it to the view.
                if (null != request && AppHelper.isNotEmpty(request.getUrl())) {
                    openUrl(request.getUrl());
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(View view, WebUrlRequest request, WebResourceError error) {
                if (webView != null) {
                    // A load error shows a blank document instead of the error page.
                    webView.loadHtml("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
    }
}
