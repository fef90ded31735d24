/*
 * Shows one page in a WebView, either a fixed help, mall or payment page chosen by a "helpName"
 * extra or a URL passed in the intent. onCreate reads the extras, binds the title bar and failure
 * views, then calls loadHelpPage, which picks the address, loads it through loadUrl and installs a
 * JsWebViewClient. Through the setNavigationButton bridge handler the page can ask for a right
 * title button: the name goes to messageHandler, and a tap calls back into the page with the
 * shared callbackId. Load errors swap the WebView for a retry image, and in-page navigations pass
 * through close, bridge, weblogin, scheme and reload handling in that order.
 */
package com.obdario.task.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.VersionUtil;
import com.obdario.more.view.bridge.JsBridge;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.noble.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.MyWebView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import core.core.core.core.utils.AppUtils;

public class TaskWebViewActivity extends BaseActivity {
    /**
     * Handler name last supplied by the page's setNavigationButton call, which the right title
     * button invokes on tap; it starts empty until a page sets it.
     */
    String callbackId = "";
    private SsoHandler ssoHandler;
    /**
     * Launch mode from the "indexFrom" extra, 0 when absent. Value 1 hides the back arrow, sizes
     * the status bar spacer, makes Back run the exit flow, and skips setting the cache mode in
     * loadHelpPage.
     */
    private int indexFrom;
    private MyWebView webView;
    private JsBridge jsBridge;
    /**
     * Key from the "helpName" extra; when non-empty, loadHelpPage maps it to a fixed page and the
     * title and url extras are not used.
     */
    private String helpName;
    private String title;
    private String url;
    private String withdrawType;

    CommonTitleView titleView;
    ImageView loadFailImage;
    TextView loadFailText;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the activity, which lets bridge requests change views. Message what 1 carries the
     * button name; an empty or null name hides the right button instead of showing it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String btnName = (String) msg.obj;
                if (!StringUtils.isEmpty(btnName)) {
                    titleView.getTv_right().setText(btnName);
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                    titleView.getTv_right().setOnClickListener(callbackClickListener);
                } else {
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Sends an empty JSON object to the page handler named by callbackId and ignores whatever the
     * page returns; a JSONException from building the object is only logged.
     */
    View.OnClickListener callbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject json = null;
            try {
                json = new JSONObject("{}");
                jsBridge.callHandler(callbackId, json, new JsBridge.JsCallback() {
                    @Override
                    public void onResult(Object result) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HttpClient.getUserAgent());
        headers.put("X-API-UA", HttpClient.getUserAgent());
        if (!StringUtils.isEmpty(url) && url.toLowerCase(Locale.US).startsWith("https://") && isAppHost(url)) {
            headers.put("X-API-USERID", ApplicationBase.getUserInfo().getUserid());
            headers.put("X-API-TOKEN", ApplicationBase.getUserInfo().getToken());
        }
        webView.loadUrl(StringUtils.isEmpty(url) ? "" : url, headers);
    }

    /**
     * Lower-cases the URL's host and checks it against both configured domains; a URL with no
     * host, or any exception while parsing it, gives false. String.valueOf turns a null domain
     * into the text "null" rather than throwing.
     */
    private static boolean isAppHost(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.US);
            return matchesDomain(host, String.valueOf(ApiRequestFactory.getDomain()))
                    || matchesDomain(host, String.valueOf(AppUtils.getWebsiteUrl()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches on a dot boundary: for domain "a.com", hosts "a.com" and "x.a.com" match but
     * "evila.com" does not. An empty domain matches nothing, and the host is expected to be
     * lower-case already.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (StringUtils.isEmpty(domain)) {
            return false;
        }
        domain = domain.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Passes each activity result to the QQ SDK with the shared share listener, and to the Weibo
     * SSO handler only when one has been set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        initActivity(savedInstanceState, false);
        setContentView(R.layout.layout_task_webview);
        // Must run before loadHelpPage, which reads helpName, title, url and withdrawType.
        readIntent();
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        // 设置返回键
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // For indexFrom other than 1 this listener is replaced below by a ReturnClickListener; for
        // 1 the arrow is hidden, so the listener is never reached.
        titleView.getIv_left().setOnClickListener(new BackClickListener(TaskWebViewActivity.this));
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        loadFailText = (TextView) findViewById(R.id.tv_loading_fail);
        loadFailImage = (ImageView) findViewById(R.id.img_loading_fail);
        // Retry is wired to the failure image only; tapping the failure text does nothing.
        loadFailImage.setOnClickListener(new RetryClickListener(TaskWebViewActivity.this));
        webView = (MyWebView) findViewById(R.id.set_help_webview);
        webView.setMyWebChromeClient(new WebChromeHandler(TaskWebViewActivity.this));
        loadHelpPage();
        if (indexFrom == 1) {
            titleView.getIv_left().setVisibility(View.GONE);
            // The status bar spacer gets the real status bar height only in immersive mode;
            // otherwise its height is 0 and it takes no space.
            ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
            int statusBarHeight = 0;
            if (getStatusBarHelper().isImmersive()) {
                statusBarHeight = getStatusBarHeight(TaskWebViewActivity.this);
            }
            params.height = statusBarHeight;
            statusBarTintView.setLayoutParams(params);

        } else {
            titleView.getIv_left().setOnClickListener(new ReturnClickListener(TaskWebViewActivity.this));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        title = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In launch mode 1, Back always runs the exit flow, even when the WebView has history.
        // Otherwise Back first steps back through WebView history and falls to the default
        // handling only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (indexFrom == 1)) {
            VersionUtil.handleExit(TaskWebViewActivity.this);
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Missing extras leave the strings null and indexFrom at 0.
     */
    public  void readIntent() {
        Intent intent = getIntent();
        indexFrom = intent.getIntExtra("indexFrom", 0);
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");

    }

    /**
     * Each call builds a new bridge and makes it both the WebView client and the target of the
     * right button's callback. A retry through loadHelpPage therefore replaces the earlier bridge
     * and its registered handlers.
     */
    public void setupWebViewClient() {
        jsBridge = new JsWebViewClient(webView);
        webView.setWebViewClient(jsBridge);
    }

    /**
     * The default handler given to super does nothing, so only messages for the named handler
     * registered below take effect.
     */
    class JsWebViewClient extends JsBridge {

        public JsWebViewClient(WebView webView) {
            super(webView, new JsBridge.JsHandler() {
                @Override
                public void handle(Object parameterObject, JsBridge.JsCallback jsCallback) {

                }
            });
            // The page asks for a right-side title button that calls back into it
            registerHandler("setNavigationButton", new JsBridge.JsHandler() {
                @Override
                public void handle(Object parameterObject, JsBridge.JsCallback callback) {
                    // If "name" or "callback" is missing, the JSONException is only logged and no
                    // message is sent. Because callbackId is read after the name, neither the
                    // button nor callbackId changes in that case.
                    JSONObject json = MiscUtils.parseJsonObject(parameterObject.toString(), false);
                    String btnName = "";
                    try {
                        btnName = json.getString("name");
                        callbackId = json.getString("callback");
                        // View changes are left to messageHandler, which runs on the activity's
                        // thread, instead of being made inside the bridge handler.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = btnName;
                        messageHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Build.VERSION.SDK_INT >= 21 && webView != null && webView.getSettings() != null) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the WebView and shows the retry image and text; RetryClickListener hides them
            // again, and loadHelpPage makes the WebView visible before reloading.
            TaskWebViewActivity.this.webView.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils.isEmpty(url)) {
                if(url.startsWith("ui://close")){
                    TaskWebViewActivity.this.finish();
                    return true;
                }

                if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if (handleWeblogin(view, url)) {
                    return true;
                }
                
                if (SchemeHandler.handleUrl(url, TaskWebViewActivity.this)) {
                    return true;
                }

                if (TaskWebViewActivity.this.webView != null) {
                    // Hidden because the new page has to ask for its button again through
                    // setNavigationButton.
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    TaskWebViewActivity.this.loadUrl(url);
                    TaskWebViewActivity.this.webView.requestFocus();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * Loads weblogin.php links with the login query inserted; returns whether the url was handled.
     */
    public static boolean handleWeblogin(WebView webView, String url) {
        boolean ret = false;
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path.equals("/weblogin.php") && isAppHost(url)) {
                int idx = url.indexOf("?");
                if (idx < 0) {
                    webView.loadUrl(url + "?" + ApiRequestFactory.buildLoginQuery(ApplicationBase.getUserInfo()));
                } else {
                    idx++;
                    webView.loadUrl(url.substring(0, idx) + ApiRequestFactory.buildLoginQuery(ApplicationBase.getUserInfo()) + "&" + url.substring(idx));
                }

                ret = true;
            }
        } catch (Exception ex) {
            ret = false;
        }

        return ret;

    }

    /**
     * With a helpName, a fixed page is chosen by key; an unknown key loads nothing but still
     * reaches the settings and client setup below. Without a helpName, the title extra sets the
     * title bar, and the url extra is loaded, or the default help page when it is empty.
     */
    public void loadHelpPage() {
        webView.setVisibility(View.VISIBLE);
        if (!StringUtils.isNullOrEmpty(helpName)) {
            if (helpName.equals("agree")) {
                titleView.getTv_right().setText("示例协议");
                loadUrl("https://user." + ApiRequestFactory.getDomain() + "/policy.php");
                return;
            } else if (helpName.equals("good")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=flowers");
            } else if (helpName.equals("tuhao")) {
                // Config-supplied URLs may point anywhere; loadUrl adds the user id and token
                // headers only if their host passes isAppHost.
                loadUrl(ApplicationBase.getAppConfig().getRichinfo_url());
            } else if (helpName.equals("star")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=star#star");
            } else if (helpName.equals("voice_value")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=voice_value#voice_value");
            } else if (helpName.equals("charm")) {
                loadUrl(ApplicationBase.getAppConfig().getCharminfo_url());
            } else if (helpName.equals("express")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=experience#experience");
            } else if (helpName.equals("PointsMall")) {
                titleView.getTv_title().setText("积分兑换");
                // The user id travels in the query string here, as well as in the header that
                // loadUrl adds for https app hosts.
                loadUrl("https://mall." + ApiRequestFactory.getDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("GoldList")) {
                titleView.getTv_title().setText("金币清单");
                loadUrl("https://payment." + ApiRequestFactory.getDomain() + "/credit_list.php?type=goldcoin");
            } else if (helpName.equals("PointList")) {
                titleView.getTv_title().setText("积分清单");
                loadUrl("https://payment." + ApiRequestFactory.getDomain() + "/credit_list.php?type=jifen");
            } else if (helpName.equals("guild")) {
                loadUrl("https://live."+ ApiRequestFactory.getDomain()+"/myguild.php");
            } else if (helpName.equals("exchange_jifen")) {
                loadUrl("https://mall."+ApiRequestFactory.getDomain()+"/index.php?userid="+ ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("exchange_gold")) {
                loadUrl("https://mall."+ApiRequestFactory.getDomain()+"/exchange_gold.php?userid="+ ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("income")) {
                // withdrawType comes straight from the "withdraw_type" extra and is appended
                // without checking, so a missing extra becomes the text "null".
                loadUrl("https://mall."+ApiRequestFactory.getDomain()+"/withdraw_cash.php?userid="+ ApplicationBase.getUserInfo().getUserid()+"&type="+withdrawType);
            } else if (helpName.equals("mycredit")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=mycredit#mycredit");
            } else if (helpName.equals("callcharge")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=callcharge#callcharge");
            } else if (helpName.equals("weibo")) {
                titleView.getTv_title().setText("微博分享");
                loadUrl(ApiRequestFactory.getWeiboShareUrl());
            } else if (helpName.equals("watch")) {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php?act=watch#watch");
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.getTv_title().setText("赚钱攻略");
                // This address uses plain http, so loadUrl sends it no user id or token headers.
                loadUrl("http://m." + AppUtils.getWebsiteUrl() + "/guide/");
            }else if("starlight".equals(helpName)){
                loadUrl(ApplicationBase.getAppConfig().getXingguang_url());
            }

        } else {
            if (!StringUtils.isEmpty(title)) {
                titleView.getTv_title().setText(title);
            } else {
                titleView.getTv_title().setText("");

            }
            if (!StringUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                loadUrl("https://setting." + ApiRequestFactory.getDomain() + "/help.php");
            }
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the bridge messages and the page's setNavigationButton calls.
        webSettings.setJavaScriptEnabled(true);
        // In launch mode 1 the cache mode is not set here.
        if (indexFrom != 1) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Runs on every loadHelpPage call, including retries, so each load gets a fresh bridge
        // client.
        setupWebViewClient();
    }
}
