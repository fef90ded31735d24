package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * The app's web view for its server pages (help, sign-in, recharge results): a WebView with the
 * app's settings, whose links and errors go to a RensaVioWebViewClient and whose title and file
 * requests go to a WebChromeBase.
 */
public class RensaVioWebView extends WebView {

    /** The system WebView engine. */
    public static final int TYPE_SYSTEM = 0;

    private int webViewType = TYPE_SYSTEM;
    private boolean featureEnabled = true;
    private RensaVioWebViewClient rensaVioWebViewClient;
    private WebChromeBase rensaVioWebChromeClient;

    public RensaVioWebView(Context context) {
        super(context);
    }

    public RensaVioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Chooses the engine; only the system WebView is built in, so others fall back to it. */
    public void setWebViewType(int type) {
        this.webViewType = type == TYPE_SYSTEM ? type : TYPE_SYSTEM;
    }

    public void useDefaultWebViewType() {
        setWebViewType(WebConfig.getWebType());
    }

    /** The extension version of the X5 engine; this app has none, so "". */
    public String getX5WebViewExtensionString() {
        return "";
    }

    /** Whether page features (zoom, file access) are on; applied by {@link #applySettings()}. */
    public void setFeatureEnabled(boolean enabled) {
        this.featureEnabled = enabled;
    }

    /** JavaScript, DOM storage and wide view port on, as the server pages need. */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /** Same as {@link #initSettings()}. */
    public void initWebSettings() {
        initSettings();
    }

    /** With false, pages are always loaded from the network, never from the cache. */
    public void setCacheEnabled(boolean enabled) {
        getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void applySettings() {
        WebSettings s = getSettings();
        s.setSupportZoom(featureEnabled);
        s.setBuiltInZoomControls(featureEnabled);
        s.setDisplayZoomControls(false);
        s.setAllowFileAccess(featureEnabled);
    }

    /** Connects the WebView's own clients to the app's client objects. */
    public void initClients() {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return rensaVioWebViewClient != null && rensaVioWebViewClient.shouldOverrideUrlLoading(view,
                        new WebUrlRequest(request.getUrl().toString()));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, android.webkit.WebResourceError error) {
                if (rensaVioWebViewClient != null && request.isForMainFrame()) {
                    rensaVioWebViewClient.onReceivedError(view, new WebUrlRequest(request.getUrl().toString()),
                            new WebResourceError(error.getErrorCode(), error.getDescription()));
                }
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (rensaVioWebChromeClient != null) {
                    rensaVioWebChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (rensaVioWebChromeClient == null) {
                    return false;
                }
                return rensaVioWebChromeClient.onShowFileChooser(webView, new FileChooserCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeBase.FileChooserParams(params));
            }
        });
    }

    /** Loads the current page again. */
    public void refresh() {
        reload();
    }

    /** Same as {@link #initClients()}. */
    public void initWebView() {
        initClients();
    }

    public void setRensaVioWebViewClient(RensaVioWebViewClient client) {
        this.rensaVioWebViewClient = client;
        initClients();
    }

    public void setRensaVioWebChromeClient(WebChromeBase client) {
        this.rensaVioWebChromeClient = client;
        initClients();
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under the name. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object bridge, String name) {
        addJavascriptInterface(bridge, name);
    }

    public void loadPage(String url) {
        loadUrl(url == null ? "" : url);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        loadUrl(url == null ? "" : url, headers);
    }

    public void loadHtml(String data, String mimeType, String encoding) {
        loadData(data, mimeType, encoding);
    }

    /** Runs a script in the page; its result (JSON text) goes to the callback. */
    public void evaluateJavascript(String script, final FileChooserCallback callback) {
        super.evaluateJavascript(script, new ValueCallback<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    /** Same as {@link #destroyWebView()}. */
    public void release() {
        destroyWebView();
    }

    /** Stops and frees the web view when its screen goes away. */
    public void destroyWebView() {
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
        removeAllViews();
        destroy();
    }
}
