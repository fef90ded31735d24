/*
 * Shows the URL from the intent in a web view with JavaScript on and cache off, and exposes a
 * JsAndroidInterface under the name "android". Page navigations are handed to SchemeHandler
 * instead of being loaded in place, and load errors swap in an empty HTML page. While alive, the
 * activity is registered on EventBus and passes the string payload of EVENT_CODE_0065 events into
 * the page through the JS interface. Back presses are ignored for two seconds after creation.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebUrlRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@BindEventMsg
public class DailySignActivity extends Activity {

    private RensaVioWebView /**     * 网页     */
            webView;
    private JsAndroidInterface /**     * js和安卓之间交互     */
            jsInterface;
    /**
     * Read once from the intent and passed to loadUrl.
     */
    private String url;
    /**
     * Set at the end of onCreate; onBackPressed measures its delay from it.
     */
    private long openTime;

    /**
     * 打开指定网页
     */
    private boolean openUrl(String action_url) {
        // Routing is left entirely to SchemeHandler; the result is true whatever it does.
        SchemeHandler.handleUrl(action_url,this);
        return true;
    }

    @Override
    public void onBackPressed() {
        long duration = System.currentTimeMillis() - openTime;
        // The comparison is strict: a press at 1500 ms is ignored, and one at 2500 ms finishes.
        if (duration > 2000) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_sign_layout);
        // The class carries the annotation, so it registers here; onDestroy repeats the same check
        // so register and unregister stay paired.
        if (DailySignActivity.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        url = getIntent().getStringExtra("url");
        webView = (RensaVioWebView) findViewById(R.id.webView_ad);
        webView.initSettings();
        webView.initClients();
        webView.setCacheEnabled(false);
        webView.enableJavaScript();
        jsInterface = new JsAndroidInterface(webView);
        // Registered before the page load below, under the name "android" that page scripts call.
        webView.addJsInterface(jsInterface, "android");
        loadUrl(url);
        findViewById(R.id.ivOpenWindowClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Taken after setup, so the time spent starting the load counts toward the two-second
        // guard.
        openTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DailySignActivity.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != webView) {
            webView.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NotNull EventMessage<Object> event) {
        // Other event codes are ignored; the data is cast to String, and empty payloads are
        // skipped.
        if ("EVENT_CODE_0065".equals(event.getCode())) {
            String params = (String) event.getData();
            if (null != webView && !AppHelper.isNullOrEmptyString(params) && null != jsInterface) {
                jsInterface.nativeCallWeb(params);
            }

        }
    }
    /**
     * 加载基础网页
     */
    @SuppressLint("JavascriptInterface")
    public void loadUrl(String url) {
        webView.loadPage(url);
        webView.setFocusable(true);

        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebUrlRequest request) {
                // A non-empty URL is routed through openUrl and reported as handled; a null
                // request or empty URL returns false.
                if (null != request && AppHelper.isNotEmpty(request.getUrl())) {
                    openUrl(request.getUrl());
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(View view, WebUrlRequest request, WebResourceError error) {
                if (null != webView) {
                    // Replaces the failed page with an empty document.
                    webView.loadHtml("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
    }
}
