/*
 * Shows the third-party login choices (QQ, WeChat, Weibo) as a grid and runs the whole login flow
 * for them. A grid click goes through the binder's listener. That listener either posts an event,
 * asks the agreement listener to handle it, or calls handleLoginClick, which starts the chosen
 * SDK's authorization. Each success path stores loginType, token, openId and unionId in shared
 * fields and calls getOtherLogin: the QQ listener, the WeChat broadcast receiver and the Weibo
 * auth listener. getOtherLogin runs OtherLoginTask with this view as callback, and doAfterAscTask
 * routes on the server's errno. On success it may fetch the provider profile into OtherLoginInfo
 * and LoginModuleManager. The constructor registers a receiver, so the host must call
 * unregisterReceivers when done, and the context must be an Activity.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iliaohl.R;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.Analytics;
import com.obdario.control.util.ToastUtil;
import com.obdario.login.activity.LoginActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.core.constants.OtherLoginInfo;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.OtherLoginTask;
import com.obdario.view.asynctask.WeiboLoginTask;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginView extends FrameLayout implements AfterAscTaskListener {
    private RecyclerView recyclerView;
    private Items items;
    private MultiTypeAdapter adapter;
    private Tencent tencent;
    /**
     * Created and shown by getOtherLogin; dismissed and cleared either by doAfterAscTask when the
     * task returns or by unregisterReceivers.
     */
    WaitDialog loadingDialog;
    private UserInfo qqUserInfo;
    private ImageView ivQQ;
    private ImageView ivWeChat;
    private ImageView ivWeibo;
    private SsoHandler ssoHandler;
    /**
     * Kept from a successful Weibo authorization so that doAfterAscTask can later fetch the Weibo
     * profile with the same token and uid.
     */
    private Oauth2AccessToken oauth2Token;          //微博登录token

    /**
     * These four fields are shared by every provider path: each success callback overwrites them,
     * and getOtherLogin passes them to the task in this order.
     */
    private String token;
    private String loginType;
    private String openId;
    private String unionId;
    /**
     * Read from styled attribute index 0 and defaults to 0; the value 1 turns every click into a
     * delayed event instead of a login.
     */
    private int fromPage;
    private boolean showWeibo;
    private IWXAPI wxApi;
    private AgreementListener agreementListener;

    /**
     * Called with the clicked item's tag when the login page requires the user agreement and it is
     * not yet checked, so the host can prompt first.
     */
    public interface AgreementListener {
        void onAgreementClick(Object tag);
    }

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strings start empty so the task and profile calls never receive null before a provider
        // fills them in.
        token = "";
        loginType = "";
        openId = "";
        unionId = "";
        showWeibo = false;
        items = new Items();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.otherloginview);
            fromPage = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        // Casts the context to Activity, so the view must be inflated with an Activity context or
        // construction throws ClassCastException.
        ssoHandler = new SsoHandler((Activity) getContext());
        LayoutInflater.from(context).inflate(R.layout.other_login_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);        //注册类型
        OtherLoginBinder otherLoginBinder = new OtherLoginBinder();
        otherLoginBinder.setOtherLoginView(this);
        // The click listener is attached to the binder before it is registered, so every bound
        // item already has it.
        setOnOtherClickListener(otherLoginBinder);
        adapter.register(OtherLoginBinder.OtherLoginBean.class, otherLoginBinder);

        // Weibo is shown only when the config value is exactly "1"; a missing key reads as "0".
        showWeibo = "1".equals(ConfigManager.getInstance().getString("login_KEY_SHOW_WEIBO_REGISTER_PORT", "0"));
        // The column count matches the number of items added below. For example, matching package
        // name with showWeibo true gives QQ, WeChat and Weibo, so 3 columns; neither gives WeChat
        // alone, so 1.
        int spanCount;
        if (!ApplicationBase.instance.getPackageName().equals("com.iliaohl") && !showWeibo)  //只有微信
            spanCount = 1;
        else if ((ApplicationBase.instance.getPackageName().equals("com.iliaohl") && !showWeibo)
                || (!ApplicationBase.instance.getPackageName().equals("com.iliaohl") && showWeibo))  //qq + 微信 或 微信 + 微博
            spanCount = 2;
        else
            spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setAdapter(adapter);
        // Paired with unregisterReceivers; registering here means each constructed view holds a
        // live receiver until that call.
        registerReceivers();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

        // Item types 1, 2 and 3 are the values handleLoginClick switches on for QQ, WeChat and
        // Weibo.
        if (ApplicationBase.instance.getPackageName().equals("com.iliaohl"))
            items.add(new OtherLoginBinder.OtherLoginBean(1, R.drawable.register_qq_icon, "QQ"));
        items.add(new OtherLoginBinder.OtherLoginBean(2, R.drawable.register_wechat_icon, "微信"));
        if (showWeibo)
            items.add(new OtherLoginBinder.OtherLoginBean(3, R.drawable.register_microblogging_icon, "微博"));

        // Items are added after the adapter is attached to the RecyclerView, so the adapter must
        // be told the data changed.
        adapter.notifyDataSetChanged();
    }

    private void setOnOtherClickListener(final OtherLoginBinder binder) {
        binder.setOnOtherClickListener(new OtherLoginBinder.OnOtherClickListener() {
            @Override
            public void OnOtherClick(final View view) {
                LogUtils.debug("from_page==" + fromPage);
                // With fromPage 1 no login starts: 3000 ms later the clicked view is sent as event
                // EVENT_CODE_0035 for another screen to handle.
                if (1 == fromPage) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventMessage notifyMessage = new EventMessage<>("EVENT_CODE_0035", view);
                            EventBusHelper.getInstance().sendEvent(notifyMessage);
                        }
                    }, 3000);
                    return;
                }
                // Only clicks on the icon view count; when the agreement is required but unchecked
                // the click goes to agreementListener, and is dropped if none is set.
                if (view.getId() == R.id.iv_icon) {
                    if ("1".equals(LoginModuleManager.getInstance().getShowLoginAgreement()) && !LoginModuleManager.getInstance().isAgreementChecked()) {//登录页是否显示用户协议和隐私政策
                        if (agreementListener != null)
                            agreementListener.onAgreementClick(view.getTag());
                    } else
                        handleLoginClick(view.getTag());
                }
            }
        });
    }

    /**
     * Fetches the QQ profile only while the Tencent session is valid, and otherwise does nothing.
     * On success it copies nickname, gender and avatar into OtherLoginInfo and LoginModuleManager,
     * then broadcasts USER_INFO_UPDATED.
     */
    private void loginWithQq() {
        if (tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    JSONObject object = (JSONObject) o;
                    try {
                        if (object.has("nickname")) {
                            OtherLoginInfo.nickname = object.getString("nickname");
                        }
                        if (object.has("gender")) {
                            String gender = object.getString("gender");
                            // For example "m", "1" or "男" become MAN and "f", "2" or "女" become
                            // WOMAN; any other value is stored unchanged.
                            if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender))
                                gender = com.obdario.user.model.UserInfo.MAN;
                            else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender))
                                gender = com.obdario.user.model.UserInfo.WOMAN;
                            OtherLoginInfo.gender = gender;
                        }
                        if (object.has("figureurl_qq_2")) {
                            OtherLoginInfo.avatar = object.getString("figureurl_qq_2");
                        }
                        // These run even when some keys were absent, so LoginModuleManager
                        // receives whatever OtherLoginInfo held from earlier.
                        LoginModuleManager.getInstance().setNickname(OtherLoginInfo.nickname);
                        LoginModuleManager.getInstance().setGender(OtherLoginInfo.gender);
                        LoginModuleManager.getInstance().setAvatar(OtherLoginInfo.avatar);
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.USER_INFO_UPDATED));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    // Profile errors are only logged; login itself is already complete at this
                    // point.
                    CommonHelper.logStringInt(new StringBuilder("error==").append(uiError.errorMessage).append("==errorDetail==+")
                            .append(uiError.errorDetail), String.valueOf(uiError.errorCode), 5, "Kai_");
                }

                @Override
                public void onCancel() {

                }
            };
            qqUserInfo = new UserInfo(getContext(), tencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * must run exactly once per registerReceivers.
     */
    public void unregisterReceivers() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        getContext().unregisterReceiver(loginReceiver);
    }

    public void registerReceivers() {
        IntentFilter loginsuccess = new IntentFilter();
        loginsuccess.addAction(BroadcastActions.WX_LOGIN_SUCCESS);
        // Not exported, so only broadcasts sent from inside the app reach this receiver.
        getContext().registerReceiver(loginReceiver, loginsuccess, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Receives the WeChat authorization result as a broadcast carrying token, openid and unionid
     * extras, then starts the backend login with them.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.WX_LOGIN_SUCCESS)) {//微信授权成功
                loginType = "wx";
                token = intent.getStringExtra("token");
                openId = intent.getStringExtra("openid");
                unionId = intent.getStringExtra("unionid");
                getOtherLogin();
            }
        }
    };

    public void handleLoginClick(Object object) {
        if (object == null && !(object instanceof OtherLoginBinder.OtherLoginBean))
            return;
        OtherLoginBinder.OtherLoginBean bean = (OtherLoginBinder.OtherLoginBean) object;
        // When the phone-state permission is needed but missing, the request time is saved and the
        // permission screen opens; no login starts, so the user must tap again afterwards.
        if (CommonUtils.shouldRequestPhoneStatePermission() && !DebugFlags.hasPermission(AppContext.context, "android.permission.READ_PHONE_STATE")) {
            ConfigManager.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation();
        } else {
            switch (bean.getType()) {
                case 1:
                    Analytics.onEvent("click_QQ");
                    AppHelper.saveString("LOGIN_TYPE", "qq");
                    // Without a valid session, QQ login runs and its result comes back through
                    // qqListener to handleQqLoginResult.
                    if (!tencent.isSessionValid()) {
                        tencent.login((Activity) getContext(), "all", qqListener);
                    } else {
                        tencent.logout(getContext());
                        tencent.login((Activity) getContext(), "all", qqListener);
                    }
                    break;
                case 2:
                    Analytics.onEvent("LoginRegistration_wechat");
                    AppHelper.saveString("LOGIN_TYPE", "weixin");
                    loginWithWeChat();
                    break;
                case 3:
                    Analytics.onEvent("click_weibo");
                    AppHelper.saveString("LOGIN_TYPE", "weibo");
                    // Weibo's result arrives in WeiboAuthListener.onSuccess, which sets the shared
                    // fields and calls getOtherLogin.
                    if (ssoHandler != null) {
                        ssoHandler.authorize(new WeiboAuthListener());
                    }
                    break;
            }
        }
    }

    /**
     * Shows a compact wait dialog, resets the saved "checksn" value to "0" and sets
     * LoginActivity.loginFlag. It then runs OtherLoginTask with the shared fields; the result
     * comes back asynchronously through doAfterAscTask.
     */
    private void getOtherLogin() {
        loadingDialog = new WaitDialog(getContext());
        loadingDialog.setCompact();
        loadingDialog.showWait();
        AppHelper.saveString("checksn", "0");
        LoginActivity.loginFlag = true;
        OtherLoginTask loginTask = new OtherLoginTask(this);
        // Array order is loginType, token, openId, unionId; for QQ and Weibo unionId keeps
        // whatever an earlier path left, initially empty.
        loginTask.execute(new String[]{loginType, token, openId, unionId});
    }

    /**
     * Does nothing for a null token; a null token string is sent as empty, and the task reports
     * back to this view's doAfterAscTask like the login task.
     */
    public void loginWithWeibo(Oauth2AccessToken accessToken, Long openid) {
        if (accessToken != null) {
            WeiboLoginTask loginTask = new WeiboLoginTask(this);
            loginTask.execute(new String[]{StringUtils.nullToEmpty(accessToken.getToken()), String.valueOf(openid)});
        }
    }

    /**
     * Builds a new API object on each call and sends an auth request with the userinfo scope;
     * loginReceiver expects the outcome as a WX_LOGIN_SUCCESS broadcast.
     */
    public void loginWithWeChat() {
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    /**
     * Runs the WeChat profile request on a new thread using the token and openId from the last
     * WeChat login, and acts only when it succeeded with HTTP 200.
     */
    public void getWXInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult httpResult = ApiRequestFactory.requestWxUserInfo(token, openId);
                if (httpResult.success && httpResult.statusCode == 200) {
                    try {
                        String result = httpResult.content;
                        if (!StringUtils.isEmpty(result)) {
                            JSONObject jsonObject = MiscUtils.parseJson(result, false);
                            String nickname = AppHelper.getString(jsonObject, "nickname");
                            String headimgurl = AppHelper.getString(jsonObject, "headimgurl");//头像
                            // A missing sex gives 0; the int becomes a string so the mapping below
                            // works, e.g. 2 becomes "2" and then WOMAN, while 0 stays "0".
                            int sex = AppHelper.getInt(jsonObject, "sex", 0);

                            OtherLoginInfo.nickname = nickname;
                            OtherLoginInfo.avatar = StringUtils.nullToEmpty(headimgurl);
                            String gender = String.valueOf(sex);

                            if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender))
                                gender = com.obdario.user.model.UserInfo.MAN;
                            else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender))
                                gender = com.obdario.user.model.UserInfo.WOMAN;
                            OtherLoginInfo.gender = gender;
                            LoginModuleManager.getInstance().setNickname(OtherLoginInfo.nickname);
                            LoginModuleManager.getInstance().setGender(OtherLoginInfo.gender);
                            LoginModuleManager.getInstance().setAvatar(OtherLoginInfo.avatar);
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.USER_INFO_UPDATED));
                        }
                    } catch (Exception e) {
                        // Any parse or update failure is logged and the profile is left as before.
                        AppLogs.logException(e);
                    }
                }
            }
        }).start();
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // The dialog is dismissed first so it closes whatever errno comes back.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (result instanceof UserLoginInfo) {
            UserLoginInfo loginResponseInfo = (UserLoginInfo) result;
            switch (loginResponseInfo.getErrno()) {
                case 0:
                    // With "isblank" 0 the main tab screen opens directly; otherwise a gift check
                    // runs and the profile for the current loginType is fetched. The host Activity
                    // finishes in both cases.
                    if (0 == ApplicationBase.defaultPrefs.getInt("isblank", 0)) {
                        Intent intent = new Intent(getContext(), MainTabActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        GiftCheckHelper.check();
                        if ("wx".equals(loginType)) {
                            getWXInfo();
                        } else if ("qq".equals(loginType)) {//qq登录
                            loginWithQq();
                        } else if ("sina".equals(loginType)) {
                            if (null != oauth2Token)
                                loginWithWeibo(oauth2Token, Long.parseLong(oauth2Token.getUid()));
                        }
                    }
                    ((Activity) getContext()).finish();
                    break;
                // These three codes and the default case just toast the server's message.
                case 403:
                case 305:
                case 312:
                    ToastUtil.show(loginResponseInfo.getContent());
                    break;
                // Code 612 opens the appeal dialog, but only when the server sent text to show.
                case 612:
                    if (!TextUtils.isEmpty(loginResponseInfo.getContent()))
                        showWarnDialog(loginResponseInfo.getContent());
                    break;
                default:
                    ToastUtil.show(loginResponseInfo.getContent());
                    break;
            }
        }
    }

    public ImageView getLoginbutton_weibo() {
        return ivWeibo;
    }

    public void setLoginbutton_weibo(ImageView Loginbutton_weibo) {
        this.ivWeibo = Loginbutton_weibo;
    }

    public ImageView getIvQQ() {
        return ivQQ;
    }

    public void setIvQQ(ImageView ivQQ) {
        this.ivQQ = ivQQ;
    }

    public ImageView getIvWeChat() {
        return ivWeChat;
    }

    public void setIvWeChat(ImageView ivWeChat) {
        this.ivWeChat = ivWeChat;
    }

    public SsoHandler getmSsoHandler() {
        return ssoHandler;
    }

    /**
     * Accepts only non-null, session-valid tokens; the Weibo uid becomes openId and the token is
     * kept in oauth2Token for the later profile call. Cancel and failure leave all state
     * unchanged.
     */
    public class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            if (null != token && token.isSessionValid()) {
                OtherLoginView.this.oauth2Token = token;
                loginType = "sina";
                OtherLoginView.this.token = token.getToken();
                OtherLoginView.this.openId = token.getUid();
                getOtherLogin();
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
        }
    }


    /**
     * Filters out null or empty JSON responses before handing the rest to onJsonResult, which
     * subclasses override; cancel and error are ignored.
     */
    private class QqUiListener implements IUiListener {
        @Override
        public void onCancel() {
            //用户取消登录
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }

            JSONObject jsonResponse = (JSONObject) response;

            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }

            onJsonResult(jsonResponse);
        }

        @Override
        public void onError(UiError uiError) {
        }

        /**
         * JSON数据回调
         *
         * @param jsonObject
         */
        protected void onJsonResult(JSONObject jsonObject) {
        }
    }

    /**
     * Passed to tencent.login in handleLoginClick, so successful QQ authorization lands in
     * handleQqLoginResult.
     */
    public IUiListener qqListener = new QqUiListener() {
        @Override
        protected void onJsonResult(JSONObject jsonObject) {
            handleQqLoginResult(jsonObject);//qq授权登录
        }
    };

    /**
     * Reads access_token, expires_in and openid; a missing key throws and is swallowed, and any
     * empty value returns without logging in.
     */
    public void handleQqLoginResult(JSONObject jsonResponse) {
        try {
            String accessToken = jsonResponse.getString("access_token");
            String expires_in = jsonResponse.getString("expires_in");
            String openID = jsonResponse.getString("openid");
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires_in)
                    || TextUtils.isEmpty(openID))
                return;
            loginType = "qq";
            token = accessToken;
            openId = openID;
            getOtherLogin();
            // The task started above completes asynchronously, so the Tencent session is set
            // before doAfterAscTask can call loginWithQq, which needs a valid session.
            tencent.setAccessToken(token, expires_in);
            tencent.setOpenId(openID);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable dialog with the server message; the confirm button only closes it,
     * while the second button opens the appeal page through a webview scheme link.
     */
    public void showWarnDialog(String message) {
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setTitle("温馨提示");
        commonDialog.setContent(StringUtils.nullToEmpty(message));
        commonDialog.setCancelable(false);
        commonDialog.setButtonText("确认", "去申诉", null);
        commonDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog dialog, Object sender, Object context) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {

                } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    SchemeHandler.handleUrl("webview://" + StoragePaths.HelpUrls.appealUrl, getContext());
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Without a listener, clicks that need agreement first are silently ignored.
     */
    public void setLoginAgreementPrivacyListener(AgreementListener listener) {
        this.agreementListener = listener;
    }
}
