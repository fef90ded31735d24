/*
 * Shows a web page inside the app. The page is either a help or settings page chosen by the
 * "helpName" intent extra, a caller-given URL, or a full-screen H5 game. onCreate sets the window
 * mode, title bar and video-ad preloading, reads the extras, and calls loadHelpPage. loadHelpPage
 * builds the URL, loads it through loadUrl with session headers, and installs the JavaScript
 * bridge and HelpWebViewClient. Event-bus messages drive game results, rematch status, full
 * screen, toasts and calls into page script. The lifecycle callbacks pause and resume page music
 * and the game.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.ad.AdManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.ad.AdConfig;
import com.obdario.ad.AdPangolinManager;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.TextUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.view.GameH5ResultDialog;
import com.obdario.more.view.bridge.ActionInvoker;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.noble.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.FileChooserCallback;
import com.obdario.web.WebResourceError;
import com.obdario.web.WebUrlRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event-bus messages arrive through onMessageEvent, and the CurrentUserProvider subscription is
 * kept in eventSubscription.
 */
@BindEventMsg
@Route(path = "/app/SetHelpActivity")
public class SetHelpActivity extends BaseActivity {
    /**
     * Created in loadHelpPage, so it is null until then; event and lifecycle handlers check it
     * before calling into the page.
     */
    JsAndroidInterface jsInterface;
    /**
     * Found in onCreate; most methods use it without a null check and assume onCreate has run.
     */
    RensaVioWebView webView;

    private ImageView closeImage;
    /**
     * Shown only when EVENT_CODE_0071 arrives on a game page; its click listener is set only when
     * gameWeb is true.
     */
    ImageView audioImage;

    /** 加载失败提示 */
    TextView loadingFailText;
    /**
     * Hidden at first; onReceivedError shows it together with loadingFailText, and taps go to
     * SetHelpClickListener.
     */
    ImageView loadingFailImage;

    /**
     * Holds the most recently created activity and is set back to null in onDestroy.
     */
    public static SetHelpActivity instance;

    CommonTitleView titleView;

    /**
     * Filled by readIntentExtras; a null or empty value makes loadHelpPage fall back to the title
     * and url extras.
     */
    private String helpName;
    private String title;
    private String url;
    /**
     * Appended as the "type" query value of the income withdrawal URL.
     */
    private String withdrawType;
    /**
     * Invoked by rightTextClickListener only when it is non-null.
     */
    private ActionInvoker webCallHandler;
    /**
     * At most one result dialog is shown at a time: a new result is ignored while one is showing,
     * and EVENT_CODE_0073 dismisses it and clears this field.
     */
    private GameH5ResultDialog gameResultDialog;
    /**
     * Dismissed when a game result arrives, but only while it is showing and the activity is still
     * alive.
     */
    CommonDialog progressDialog;

    /**
     * When non-null, it receives every activity result that is not a picture pick.
     */
    private SsoHandler ssoHandler;
    /**
     * Created and registered on the first Weibo share, then reused for later shares.
     */
    private WbShareHandler wbShareHandler;
    /**
     * 网页选择文件的回调
     */
    FileChooserCallback<Uri[]> filePathCallback;

    /**
     * Read from "common_key_is_game_web". It turns on the room code, the 60 Hz display mode, the
     * close and audio buttons, the back-key block and the game pause, resume and restart script
     * calls, and it skips ad preloading.
     */
    boolean gameWeb = false;
    /** 是否是全屏网页？ */
    private boolean fullScreen = false;

    /**
     * Set by EVENT_CODE_0071 so that onResume applies setFullScreen again each time a game page
     * comes back.
     */
    boolean restoreFullScreen = false;

    private RensaVioWebViewClient webViewClient;

    boolean loadEnabled = true;

    /**
     * Stays -1 when the extra is absent, which selects the web view's default type in onCreate.
     */
    private int webType = 0;

    /**
     * Registered under the class name in onCreate; onDestroy must unregister it with the same
     * name.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;

    /**
     * Turns on immersive mode for the window: system UI flags on KitKat and later, FLAG_FULLSCREEN
     * on every level, and drawing into short-edge cutouts on Android P and later. It is called by
     * EVENT_CODE_0071, EVENT_CODE_0073 and onResume.
     */
    public void setFullScreen() {
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The LAYOUT flags lay content out as if the bars were hidden, so it does not jump
                // when they reappear. HIDE_NAVIGATION and FULLSCREEN hide the bars, and
                // IMMERSIVE_STICKY lets a swipe show them only briefly.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
            // Hides the status bar at window level as well, on every API level, not only where the
            // system UI flags apply.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //刘海全屏
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Replaces any earlier client, and loadHelpPage calls it after installing the bridge.
     */
    public void initWebViewClient() {
        webViewClient = new HelpWebViewClient();
        webView.setRensaVioWebViewClient(webViewClient);
    }

    /**
     * Routes in-page navigation: app schemes go to SchemeHandler, the app's own hosts are loaded
     * again with headers, and other hosts load normally.
     */
    class HelpWebViewClient extends RensaVioWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(View view, WebUrlRequest request) {
            String url = request.getUrl();
            if (!StringUtils.isEmpty(url)) {

                // Any URL other than the video-ad scheme clears AdPangolinManager.videoAdPending.
                if (url.startsWith("obdario://video_ad")) {
                    LogUtils.debug(SetHelpActivity.this.TAG, "广告拉起,这可以预留做别的处理");
                } else {
                    AdPangolinManager.videoAdPending = false;
                }

                // Every non-empty URL is offered to SchemeHandler first; true means it handled the
                // link, so the web view must not navigate.
                if (SchemeHandler.handleUrl(url, SetHelpActivity.this))
                    return true;

                if (webView != null) {
                    // The right title text is hidden before any navigation the web view handles,
                    // whether the host is the app's own or not.
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    if (isOwnHost(url)) {
                        SetHelpActivity.this.loadUrl(url);
                        webView.requestFocus();
                        return true;
                    }
                    // Other hosts load in the web view itself, without the session headers.
                    return false;
                }
            }
            // Empty URLs, and the case where webView is null, fall back to the web view's own
            // handling.
            return false;
        }

        @Override
        public void onReceivedError(View view, WebUrlRequest request, WebResourceError error) {
            // Any reported error replaces the whole page with the failure views; loadHelpPage
            // makes the web view visible again.
            webView.setVisibility(View.GONE);
            loadingFailImage.setVisibility(View.VISIBLE);
            loadingFailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts an exact host match or a subdomain of the base URL. With base "example.com",
     * "a.example.com" passes, but "notexample.com" fails because of the leading dot. A null host
     * or an empty base always gives false.
     */
    private boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        String base = ApiRequestFactory.getBaseUrl();
        return host != null && !StringUtils.isEmpty(base) && (host.equals(base) || host.endsWith("." + base));
    }

    /**
     * Chooses a URL from helpName, or from the title and url extras when helpName is empty. Every
     * branch, including a helpName that matches none of them, then installs the bridge and the
     * client.
     */
    public void loadHelpPage() {
        webView.setVisibility(View.VISIBLE);

        if (StringUtils.isNullOrEmpty(helpName)) {
            if (!StringUtils.isEmpty(title)) {
                titleView.getTv_title().setText(title);
            } else {
                titleView.getTv_title().setText("");
            }

            if (!StringUtils.isEmpty(url)) {
                loadUrl(url);
            } else {
                // The close button is shown only for this default help page, and handleBack goes
                // back in history only while it is visible.
                titleView.getIv_left2().setVisibility(View.VISIBLE);
                loadUrl("https://setting." + ApiRequestFactory.getBaseUrl() + "/help.php");
            }

        } else if (helpName.equals("agree")) {
            titleView.getTv_title().setText("星语协议");
            loadUrl("https://user." + ApiRequestFactory.getBaseUrl() + "/policy.php");

        } else if (helpName.equals("good")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=flowers")
                    .toString());
        } else if (helpName.equals("tuhao")) {
            // The URL comes straight from the app config, with no host built here.
            loadUrl(ApplicationBase.getAppConfig().getRichinfo_url());
        } else if (helpName.equals("star")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=star#star")
                    .toString());
        } else if (helpName.equals("voice_value")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=voice_value#voice_value")
                    .toString());
        } else if (helpName.equals("charm")) {
            loadUrl(ApplicationBase.getAppConfig().getCharminfo_url());
        } else if (helpName.equals("express")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=experience#experience")
                    .toString());
        } else if (helpName.equals("PointsMall")) {
            titleView.getTv_title().setText("积分兑换");
            // The current user id is put into the query string, and the session headers from
            // loadUrl go along as well.
            loadUrl("https://mall." + ApiRequestFactory.getBaseUrl() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());

        } else if (helpName.equals("GoldList")) {
            titleView.getTv_title().setText("金币清单");

            loadUrl("https://payment." + ApiRequestFactory.getBaseUrl() + "/credit_list.php?type=goldcoin");
        } else if (helpName.equals("PointList")) {
            titleView.getTv_title().setText("积分清单");

            loadUrl("https://payment." + ApiRequestFactory.getBaseUrl() + "/credit_list.php?type=jifen");
        } else if (helpName.equals("guild")) {
            loadUrl(CommonHelper.newBuilderFrom("https://live.").append(ApiRequestFactory.getBaseUrl()).append("/myguild.php").toString());
        } else if (helpName.equals("exchange_jifen")) {
            loadUrl(CommonHelper.newBuilderFrom("https://mall.").append(ApiRequestFactory.getBaseUrl()).append("/index.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).toString());
        } else if (helpName.equals("exchange_gold")) {
            loadUrl(CommonHelper.newBuilderFrom("https://mall.").append(ApiRequestFactory.getBaseUrl()).append("/exchange_gold.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).toString());
        } else if (helpName.equals("income")) {
            loadUrl(CommonHelper.newBuilderFrom("https://mall.").append(ApiRequestFactory.getBaseUrl()).append("/withdraw_cash.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).append("&type=").append(withdrawType).toString());
        } else if (helpName.equals("mycredit")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=mycredit#mycredit")
                    .toString());
        } else if (helpName.equals("callcharge")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=callcharge#callcharge")
                    .toString());
        } else if (helpName.equals("weibo")) {
            titleView.getTv_title().setText("微博分享");
            loadUrl(ApiRequestFactory.getShareUrl());

        } else if (helpName.equals("watch")) {
            loadUrl(CommonHelper.newBuilderFrom("https://setting.")
                    .append(ApiRequestFactory.getBaseUrl())
                    .append("/help.php?act=watch#watch")
                    .toString());
        } else if (helpName.equals("makemoneystrategy")) {
            titleView.getTv_title().setText("赚钱攻略");
            loadUrl("http://m." + bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d() + "/guide/");
        } else if ("starlight".equals(helpName)) {// 星光榜
            loadUrl(ApplicationBase.getAppConfig().getXingguang_url());
        } else if ("points_mall".equals(helpName)) {
            loadUrl(CommonHelper.newBuilderFrom("http://m.")
                    .append(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d())
                    .append("/points_mall/index.php")
                    .toString());
        }

        // JavaScript interface methods run on a WebView background thread, so the check and the
        // call are posted to the UI thread, where getUrl must be called.
        jsInterface = new JsAndroidInterface(webView) {
            /** Only the app's own pages may open app links; other sites' pages are ignored. */
            @JavascriptInterface
            @Override
            public void openUrl(final String url) {
                webView.post(() -> {
                    // The check is made on the page now shown, not on the URL it asks to open.
                    if (webView.getUrl() != null && isOwnHost(webView.getUrl())) super.openUrl(url);
                });
            }
        };

        // Page script reaches this object as the global "android".
        webView.addJavascriptInterface(jsInterface, "android");
        initWebViewClient();
    }

    public void setStatusBarStyle() {
        AppUtils.openPickerWithFlags(this, true, false);
    }

    {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String value = (String) msg.obj;
                    if (!StringUtils.isEmpty(value)) {
                        titleView.getTv_right().setText(value);
                        titleView.getTv_right().setVisibility(View.VISIBLE);
                        titleView.getTv_right().setOnClickListener(rightTextClickListener);

                    } else {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);

                    }
                }
            }
        };
    }

    String pendingArgument = "";
    /**
     * Passes pendingArgument and an empty JSON object to webCallHandler and ignores the result.
     */
    View.OnClickListener rightTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (webCallHandler != null) {
                    // The JSONObject constructor declares the checked JSONException, hence the
                    // catch even for a fixed "{}".
                    webCallHandler.invoke(pendingArgument, new JSONObject("{}"), new ActionInvoker.ActionCallback() {
                        @Override
                        public void onResult(Object result) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    };

    /**
     * A picture-picker result answers the page's pending file chooser and returns early, so the
     * share SDKs never see it. Any other result cancels a pending chooser first, then goes to the
     * QQ and Weibo handlers.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode && PictureConfig.CHOOSE_REQUEST == requestCode) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.b((Object) selectList)) {
                // The callback is cleared after each answer so that a later result cannot answer
                // the same chooser twice.
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return ;
            }

            if (AppHelper.isNullOrEmptyString(selectList.get(0).getPath())) {
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            String uriString = selectList.get(0).getPath();
            File file = new File(uriString);
            Uri uri = Uri.fromFile(file);

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }

            filePathCallback = null;

            return;
        }


        // Cancelled picks and results for other request codes answer a waiting chooser with null.
        if (filePathCallback != null) {
            // 未选择图片时回传空结果
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        // The QQ SDK receives every result that is not a picture pick, together with the shared QQ
        // share listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * The back key first steps back through web history; only with no history left does the
     * default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Game pages ignore back once there is no web history left, so they close only through
        // their own buttons.
        if (gameWeb) return;
        super.onBackPressed();
    }

    /**
     * First asks the page's showPop function whether it handled back; only the exact result "true"
     * stops here. Otherwise it goes back in history while the close button is visible, or finishes
     * the activity.
     */
    public void handleBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上版本
            JSONObject params = new JSONObject();
            try {
                params.put("user", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Builds the call showPop('{"user":""}').
            String args = CommonHelper.newBuilderFrom("showPop('").append(params.toString()).append("')").toString();
            webView.evaluateJavascript(args, new FileChooserCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                    LogUtils.debug(SetHelpActivity.this.TAG, "onReceiveValue:" + result);
                    if (!"true".equals(result)) {
                        if (webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            if (webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Missing extras are read as null; loadHelpPage treats a null helpName like an empty one.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    /**
     * The order matters: the layout is set before any findViewById, the extras are read before
     * loadHelpPage, and the web view type and settings are applied before the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFullStatusBar is turned off before initActivity runs while the
        // "agreement_dialog_show" preference is still false.
        if (!AppHelper.getBooleanPref("agreement_dialog_show", false)) {
            initFullStatusBar = false;
        }
        initActivity(savedInstanceState, false);
        setContentView(com.iliaohl.R.layout.layout_set_help);
        fullScreen = getIntent().getBooleanExtra("common_key_full_screen_web",
                false);
        gameWeb = getIntent().getBooleanExtra("common_key_is_game_web", false);
        webType = getIntent().getIntExtra("common_key_web_type", -1);
        titleView = (CommonTitleView) findViewById(com.iliaohl.R.id.commonTitleView);
        // A full-screen page hides the title bar and stops the root view from fitting system
        // windows, so the page draws under the translucent status bar.
        if (fullScreen) {
            initFullStatusBar = false;
            getStatusBarHelper().apply();
            StatusBarUtil.setTranslucent(this);
            setRootViewFitsSystemWindows(false);
            titleView.setVisibility(View.GONE);
        }

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.iliaohl.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new HelpRefreshClickListener(this));
        titleView.getIv_left2().setImageResource(com.iliaohl.R.drawable.ms_top_close_icon_n);
        titleView.getIv_left2().setOnClickListener(new HelpCloseListener(this));

        instance = this;
        if (!gameWeb) {
            //视频配置
            if (AdConfig.isVideoAdEnabled() && !AdConfig.videoAdLoaded) {
                int adType = AdManager.getInstance().getSdkType();
                AfterBean.VideoAdId video_ad_id = null;
                if (adType == 2) {
                    video_ad_id = ApplicationBase.getAfterBean().getVideo_ad_id_aggregation();
                } else if (adType == 1){
                    video_ad_id = ApplicationBase.getAfterBean().getVideo_ad_id();
                }

                if (null != video_ad_id && AppHelper.isNotEmpty(video_ad_id.getTask_list())) {
                    String userId = UserSession.getInstance().getUserId();
                    String userIdInt = DensityUtil.formatUserId(userId);
                    AdManager.getInstance().loadAd(userIdInt, video_ad_id.getTask_list(), this, adType);
                    AdConfig.videoAdLoaded = true;
                }
            }
        } else {
            // The room code is kept in ApplicationBase.pendingText, and EVENT_CODE_0075 compares
            // against it; a missing extra becomes an empty string.
            ApplicationBase.pendingText = AppHelper.nullToEmpty(getIntent()
                    .getStringExtra("common_key_game_room_code"));
        }
        if (gameWeb) {
            NotificationHelper.from(ApplicationBase.instance).cancelAll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 优先使用60Hz刷新率的显示模式
                Display display = getWindowManager().getDefaultDisplay();
                Display.Mode activeMode;
                if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(display.getSupportedModes())) {
                    Display.Mode[] arrayMode = display.getSupportedModes();
                    activeMode = null;
                    for (Display.Mode mode : arrayMode) {
                        // Keeps the last mode whose rate is strictly between 59 and 61. Rates 60,
                        // 90 and 120 pick the 60 Hz mode. With no match, activeMode stays null and
                        // the window attributes are left unchanged.
                        if (59 < mode.getRefreshRate() && mode.getRefreshRate() < 61) {
                            activeMode = mode;
                        }
                    }
                    WindowManager.LayoutParams attribute = getWindow().getAttributes();
                    if (activeMode != null) {
                        attribute.preferredDisplayModeId = activeMode.getModeId();
                        getWindow().setAttributes(attribute);
                    }
                }
            }

        }

        readIntentExtras();


        closeImage = (ImageView) findViewById(com.iliaohl.R.id.iv_close);
        audioImage = (ImageView) findViewById(com.iliaohl.R.id.iv_audio);
        if (gameWeb) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new CloseImageListener(this));
            audioImage.setOnClickListener(new AudioImageListener(this));
        }

        loadingFailText = (TextView) findViewById(com.iliaohl.R.id.tv_loading_fail);
        loadingFailImage = (ImageView) findViewById(com.iliaohl.R.id.img_loading_fail);
        loadingFailImage.setOnClickListener(new SetHelpClickListener(this));

        webView = (RensaVioWebView) findViewById(com.iliaohl.R.id.set_help_webview);
        // With the default of -1, the web view uses its default type.
        if (webType != -1) {
            webView.setWebViewType(webType);
        }else {
            webView.useDefaultWebViewType();
        }
        webView.initSettings();

        webView.setRensaVioWebChromeClient(new SetHelpWebChromeClient(this));
        // Called after the chrome client is set, so the first load already has it.
        this.loadHelpPage();

        if (AppContext.isDebug) {
            CommonHelper.logUtilsStringPair("extension:",webView.getX5WebViewExtensionString(),TAG);
        }

        // The same class-name key is passed to unregister in onDestroy.
        eventSubscription = CurrentUserProvider.getInstance().register(SetHelpActivity.class.getName());
        eventSubscription.subscribe(new SetHelpEventConsumer(SetHelpActivity.this));
    }

    /**
     * Loads the image with Universal Image Loader into a throwaway ImageView and sets the bitmap
     * on the returned object in onLoadingComplete. The app icon stands in while loading, for an
     * empty URI and on failure.
     */
    public ImageObject buildImageObject(String image_url) {
        final ImageObject imageObject = new ImageObject();

        DisplayImageOptions displayImageOptions = CommonHelper.newCacheOptions(true, true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(com.iliaohl.R.drawable.obdario_icon)
                .showImageForEmptyUri(com.iliaohl.R.drawable.obdario_icon)
                .showImageOnFail(com.iliaohl.R.drawable.obdario_icon).build();

        ImageLoader.getInstance().displayImage(image_url, new ImageView(this), displayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageObject.setImageObject(loadedImage);
            }
        });

        return imageObject;
    }

    public TextObject buildTextObject(String text){
        final TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * Destroys the web view, clears the static instance, resets the video-ad flag and releases
     * AdManager. It unregisters the event subscription and marks a game page as no longer alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        instance = null;
        title = "";
        AdPangolinManager.videoAdPending = false;
        AdManager.getInstance().release();

        if (eventSubscription != null)
            CurrentUserProvider.getInstance().unregister(SetHelpActivity.class.getName(), eventSubscription);

        if (gameWeb) {
            ApplicationBase.gameWebAlive = false;
        }
    }

    /** The refresh button: loads the page again. */
    void onActionClick() {
        webView.reload();
    }

    /**
     * Every load started here sends the user agent twice, as User-Agent and as X-API-UA, plus the
     * stored "userid" and "token" preferences. A null or empty URL loads "".
     */
    public void loadUrl(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HttpClient.getUserAgent());
        headers.put("X-API-UA", HttpClient.getUserAgent());
        headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        webView.loadUrl(StringUtils.isEmpty(url) ? "" : url, headers);
    }

    /**
     * 微博分享
     */
    public void shareToWeibo(ShareEntity shareEntity){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        boolean body = TextUtil.isEmpty(shareEntity.getBody());
        String bodyText = body ? "[花心][花心]快快快~从未见过的即时语音社交APP-星语，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl();
        weiboMessage.textObject = buildTextObject(bodyText);
        weiboMessage.imageObject = buildImageObject(shareEntity.getImgurl());
        if (wbShareHandler == null) {
            wbShareHandler = new WbShareHandler(this);
            wbShareHandler.registerApp();
        }
        wbShareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0063".equals(event.getEventCode())) {
            finish();
        } else if ("EVENT_CODE_0064".equals(event.getEventCode())) {
            String content = (String) event.getData();
            try {
                // EVENT_CODE_0064 carries a JSON string; only msgtype "loveTree" is acted on. A
                // missing "msgtype" or "body" key throws JSONException, which is caught and
                // printed.
                JSONObject contentObj = new JSONObject(content);
                String msgtype = contentObj.getString("msgtype");
                if ("loveTree".equals(msgtype)) {
                    JSONObject messageBody = contentObj.getJSONObject("body");
                    JsonParser jp = new JsonParser();
                    LoveTreeEntity loveTreeBody = jp.fromJson(messageBody.toString(), LoveTreeEntity.class);
                    ChatModuleManager.getInstance().sendLoveTreeMessage(loveTreeBody.getFriendid(),loveTreeBody);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("EVENT_CODE_0065".equals(event.getEventCode())) {
            final String args = (String) event.getData();
            // EVENT_CODE_0065 passes its string straight to page script; empty data, or no web
            // view, is ignored.
            if (webView == null || AppHelper.isNullOrEmptyString(args)) {
                return;
            }
            if (jsInterface != null) {
                jsInterface.nativeCallWeb(args);
            }
        } else if ("EVENT_CODE_0071".equals(event.getEventCode())) {
            // Only game pages react: the audio button is shown, and restoreFullScreen makes later
            // resumes apply full screen again.
            if (gameWeb) {
                restoreFullScreen = true;
                // 显示音量按钮
                audioImage.setVisibility(View.VISIBLE);
                setFullScreen();
            }
        } else if ("EVENT_CODE_0072".equals(event.getEventCode())) {
            if (event.getData() instanceof String) {
                ToastUtils.showToast((String) event.getData());
            }
        } else if ("EVENT_CODE_0073".equals(event.getEventCode())) {
            if (gameResultDialog != null && gameResultDialog.isShowing()) {
                gameResultDialog.dismiss();
                gameResultDialog = null;
            }
            // Full screen is applied again after the dialog closes, whatever the page type.
            setFullScreen();
        } else if ("EVENT_CODE_0074".equals(event.getEventCode())) {
            if (event.getData() instanceof GameH5ResultData) {
                GameH5ResultData data = (GameH5ResultData) event.getData();
                if (this.progressDialog != null && progressDialog.isShowing()
                        && !this.isFinishing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }

                // While one result dialog is showing, later results are dropped.
                if (gameResultDialog != null && gameResultDialog.isShowing()) {
                    return;
                }

                // Reason code "4" with someone else as winner closes the game with a toast instead
                // of showing a result.
                if ("4".equals(data.getReason_code()) && !UserSession.getInstance().getUserId().equals(data.getWinner())) {
                    ToastUtils.showToast("加载失败");
                    finish();
                } else {
                    gameResultDialog = new GameH5ResultDialog(this);
                    gameResultDialog.showResult(data);
                    try {
                        // Any exception from show is swallowed, so a failed show leaves
                        // gameResultDialog set but not showing.
                        gameResultDialog.show();
                    } catch (Exception ignore) {
                    }
                }
            }
        } else if ("EVENT_CODE_0075".equals(event.getEventCode())) {
            if (event.getData() instanceof GameInfoEntity.GameInfo) {
                GameInfoEntity.GameInfo gameInfo = (GameInfoEntity.GameInfo) event.getData();
                // Acts only when AppHelper.isNotEmpty is false for the invite status and the room
                // code equals the stored pendingText. Status "2" asks for a rematch and "5"
                // declines it; other statuses do nothing.
                if (!AppHelper.isNotEmpty(gameInfo.getInvite_status())
                        && !AppHelper.isNullOrEmptyString(gameInfo.getRoomcode())
                        && gameInfo.getRoomcode().equals(ApplicationBase.pendingText)) {
                    switch (gameInfo.getGame_status()) {
                        case "2":
                            if (gameResultDialog != null && gameResultDialog.isShowing()) {
                                gameResultDialog.requestRematch();
                            }
                            break;
                        case "5":
                            if (gameResultDialog != null && gameResultDialog.isShowing()) {
                                gameResultDialog.declineRematch();
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The foreground flag is cleared before the null check, so it updates even when there is
        // no web view.
        if (gameWeb) {
            ApplicationBase.gameWebForeground = false;
        }

        if (webView == null) {
            return;
        }

        if (jsInterface != null) {
            // Tells the page to stop its music with musicSwitch "0"; onResume sends "1".
            jsInterface.nativeCallWeb("musicSwitch", "0");
            if (gameWeb) {
                jsInterface.nativeCallWeb("ALSdk.gameOnPause()");
            }
        }
        try {
            // Exceptions from the web view's own pause are swallowed.
            webView.onPause();
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both video-ad flags are reset on every resume, for game and non-game pages alike.
        AdConfig.resumeFlag = false;
        AdPangolinManager.videoAdPending = false;
        LogUtils.info(TAG, "onResume");

        if (gameWeb) {
            ApplicationBase.gameWebAlive = true;
            ApplicationBase.gameWebForeground = true;
            // Full screen is applied again only after EVENT_CODE_0071 has set restoreFullScreen.
            if (restoreFullScreen) {
                setFullScreen();
            }
        }

        if (webView == null) {
            return;
        }

        if (jsInterface != null) {
            jsInterface.nativeCallWeb("musicSwitch", "1");
            if (gameWeb) {
                jsInterface.nativeCallWeb("ALSdk.gameOnResume()");
            }
        }
        try {
            webView.onResume();
        } catch (Exception ignore) {
        }
    }

    /**
     * Asks the game page to restart through its script; it does nothing for other pages or before
     * the bridge exists.
     */
    public void notifyGameRestart() {
        if (gameWeb && jsInterface != null) {
            jsInterface.nativeCallWeb("ALSdk.gameRestart()");
        }
    }
}
