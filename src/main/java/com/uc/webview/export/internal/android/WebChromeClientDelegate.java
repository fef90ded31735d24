/*
 * Relays each platform chrome callback to the library ChromeClient in listener, replacing the
 * platform WebView argument with the library WebView and wrapping platform result objects (JS
 * dialog results, geolocation and custom-view callbacks) in library adapters. listener must be
 * non-null, as every method calls it directly. onCreateWindow does more: it gives the listener its
 * own message whose transport holds a library WebView, then copies the chosen view's core view
 * back into the platform transport and sends the platform message only when a view was chosen.
 */
package com.uc.webview.export.internal.android;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.uc.webview.export.ChromeClient;
import com.uc.webview.export.GeolocationCallback;
import com.uc.webview.export.WebView;
import com.uc.webview.export.wrapper.chrome.CreateWindowState;
import com.uc.webview.export.wrapper.chrome.SystemChromeClient;

public final class WebChromeClientDelegate extends ChromeClientAdapter implements SystemChromeClient {
    /**
     * Fills the inherited fields that ChromeClientAdapter's onShowFileChooser also reads.
     */
    public WebChromeClientDelegate(WebView webview, ChromeClient chromeClient) {
        this.webView = webview;
        this.listener = chromeClient;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return listener.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return listener.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        listener.getVisitedHistory(valueCallback);
    }

    @Override
    public final void onCloseWindow(android.webkit.WebView view) {
        // The platform view argument is ignored here and in the other WebView callbacks; the
        // listener gets the library WebView from the constructor.
        listener.onCloseWindow(this.webView);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return listener.onConsoleMessage(consoleMessage);
    }

    @Override
    public final boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message message) {
        // The platform supplies a WebViewTransport in message.obj; the cast relies on that, and
        // message must be non-null.
        android.webkit.WebView.WebViewTransport webViewTransport = (android.webkit.WebView.WebViewTransport) message.obj;
        // A new library-side transport, created as an inner instance of this.webView, is what the
        // listener fills with the new window's WebView.
        WebView.WebViewTransport newWindowTransport = webView.new WebViewTransport();
        // The listener receives this message, not the platform one; Message.obtain makes a
        // CreateWindowHandler bound to the main looper its target, so sending it delivers on the
        // main thread.
        Message resultMessage = Message.obtain(new CreateWindowHandler(this, Looper.getMainLooper()));
        resultMessage.obj = newWindowTransport;
        // 在listener.onCreateWindow()期间标记正在创建窗口
        CreateWindowState.creatingWindow = 1;
        boolean onCreateWindow = listener.onCreateWindow(this.webView, isDialog, isUserGesture, resultMessage);
        // The flag is static, so it is shared by every delegate; it is cleared before the
        // transport is inspected.
        CreateWindowState.creatingWindow = 0;
        // If the listener set no WebView on the transport, the platform transport is left empty
        // and the platform message is not sent below.
        if (newWindowTransport.getWebView() == null) {
            webViewTransport.setWebView(null);
        } else {
            // The platform transport gets the platform view under the library WebView via
            // getCoreView(), cast to android.webkit.WebView. Example: the listener sets a WebView
            // whose core view is C, so C goes in here, the message is sent, and the listener's
            // boolean is still returned.
            webViewTransport.setWebView((android.webkit.WebView) newWindowTransport.getWebView().getCoreView());
        }
        if (webViewTransport.getWebView() != null) {
            // Sending the original platform message is how the platform learns the new window; the
            // return value stays the listener's either way.
            message.sendToTarget();
        }
        return onCreateWindow;
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        listener.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Wraps the platform callback so the listener answers through the library's
        // GeolocationCallback type.
        listener.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackAdapter(callback));
    }

    @Override
    public final void onHideCustomView() {
        listener.onHideCustomView();
    }

    @Override
    public final boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult jsResult) {
        // Each JS dialog callback builds a fresh adapter around the platform result, so the
        // listener's confirm or cancel settles that platform dialog.
        return listener.onJsAlert(webView, url, message, new JsResultAdapter(jsResult));
    }

    @Override
    public final boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult jsResult) {
        return listener.onJsBeforeUnload(webView, url, message, new JsResultAdapter(jsResult));
    }

    @Override
    public final boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult jsResult) {
        return listener.onJsConfirm(webView, url, message, new JsResultAdapter(jsResult));
    }

    @Override
    public final boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // url, message and defaultValue pass through unchanged; only the result object is wrapped.
        return listener.onJsPrompt(webView, url, message, defaultValue, new JsPromptResultAdapter(jsPromptResult));
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        listener.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedIcon(android.webkit.WebView view, Bitmap bitmap) {
        listener.onReceivedIcon(this.webView, bitmap);
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        listener.onReceivedTitle(this.webView, title);
    }

    @Override
    public final void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
        listener.onReceivedTouchIconUrl(this.webView, url, precomposed);
    }

    @Override
    public final void onRequestFocus(android.webkit.WebView view) {
        listener.onRequestFocus(webView);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The platform custom view is passed unchanged, unlike the WebView callbacks; only its
        // callback is wrapped.
        listener.onShowCustomView(view, new CustomViewCallbackAdapter(customViewCallback));
    }



    /**
     * 对应listener.onGeolocationPermissionsShowPrompt()的GeolocationCallback参数
     */

    public final class GeolocationCallbackAdapter implements GeolocationCallback {
        /**
         * Holds the platform callback received in onGeolocationPermissionsShowPrompt.
         */
        public GeolocationPermissions.Callback callback;

        public GeolocationCallbackAdapter(GeolocationPermissions.Callback callback) {
            this.callback = callback;

        }


    }

    /**
     * 对应listener.onShowCustomView()的CustomViewCallback参数
     */
    final class CustomViewCallbackAdapter implements ChromeClient.CustomViewCallback  {
        /**
         * The platform callback passed in is not stored by this constructor.
         */
        public CustomViewCallbackAdapter(WebChromeClient.CustomViewCallback callback2){

        }
    }
}
