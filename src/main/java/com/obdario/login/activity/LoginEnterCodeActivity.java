/*
 * Runs the verification-code step of the login flow. onCreate reads the user name, password and
 * code type from the intent and asks for a code at once; the results of code requests, code
 * comparisons and logins all come back through doAfterAscTask. Each successful code request starts
 * a 30-second CodeCountDownTimer, which disables the resend button and shows the seconds left
 * until it ends. loginWithEncryptedPassword and registerAccount post requests signed with device
 * identifiers; the login path reads the reply itself, stores the session and routes on, and error
 * 612 on either login path opens the appeal dialog.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.EnvFlags;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.Analytics;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.HttpClient2;
import com.obdario.network.api.NetworkUtils;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.SendCodeAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.obdario.data.db.ChatStorage;
import app.helper.common.util.LoginRouter;
import app.helper.common.util.StringHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.weihua.http.MyCrpty;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as its own click listener and as the AfterAscTaskListener for the async tasks it starts,
 * so every task result comes back to doAfterAscTask on this instance.
 */
public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AfterAscTaskListener {
    String username;
    String password;
    /**
     * Chosen from the intent extra "type_code", which defaults to 2; sendCode maps 1, 2 and 3 to a
     * request type, and 3 also changes the title text.
     */
    int codeType;
    /**
     * Read by the comparison success branch and by registerAccount. This class never assigns it,
     * so both use whatever value it holds when they run.
     */
    String verifyCode;
    ImageView clearButton;
    private EditText codeInput;
    TextView nextButton;
    private TextView tipsView;
    View bottomView;
    private LoginRegisterTitleView titleView;
    /**
     * Kept as a field rather than a local because the response callback writes it on the network
     * thread and the UI Runnable then reads and overwrites it.
     */
    String responseBody;
    /**
     * Raised on every sendCode call, including the first one from onCreate and calls with an
     * unmapped codeType. The timer's onFinish compares it with 2 when it picks the button text.
     */
    private int attemptCount = 0;

    @Override
    public void onClick(View v) {
        // Only two ids are handled here; clicks from any other view are ignored.
        int vid = v.getId();
        if (vid != R.id.iv_clear) {
            if (vid == R.id.tv_next) {
                // Reaching this branch means a resend, because onTick disables the button until
                // the countdown's onFinish enables it again.
                Analytics.onEvent("VerificationCode_Resend");
                sendCode();
            }
        } else {
            codeInput.setText("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("key_password");
        // A missing extra gives 2, the same as an explicit plain code request.
        codeType = getIntent().getIntExtra("type_code", 2);
        titleView = (LoginRegisterTitleView) findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("");

        // Only type 3 gets the account-security title. Types 1, 2 and any other value get the
        // "code sent" title.
        if (codeType == 3) {
            titleView.setLogo("为了保障您的账号安全，请输入验证码");
        } else {
            titleView.setLogo("验证码已发送至您的手机");
        }
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_code);
        // The watcher gets this activity so it can act on the screen as the code is typed.
        codeInput.addTextChangedListener(new LoginEnterCodeTextWatcher(this));
        tipsView = (TextView) findViewById(R.id.tv_tips);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        bottomView = findViewById(R.id.view_bottom);
        // Must run after nextButton is bound, because sendCode reads the button's text to choose
        // its last argument.
        sendCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent("VerificationCode");
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Runs before the type checks, so the loading indicator is hidden for every result type,
        // including types not matched below.
        dismissLoading();
        if (result instanceof VerifycodeBean) {//获取验证码
            if (result.getErrno() == 0) {
                // Cancels any timer still running before a new one starts, so two timers never
                // write to the button at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The timer lasts 30 000 ms and ticks every 1000 ms, so the button counts down
                // from 29 or 30 to 1, and then onFinish runs.
                countDownTimer = new CodeCountDownTimer(30 * 1000, 1000);
                countDownTimer.start();
                tipsView.setText("".equals(nextButton.getText().toString())
                        ? StringHelper.appendPairToString(StringHelper.newBuilder(""), username, "") : "");
            }
            // Shown on success and on failure alike, so the server's message always reaches the
            // user.
            ToastUtil.show(result.getContent());
        } else if (result instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {//验证码比对
            if (result.getErrno() == 0) {
                Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("verifycode", verifyCode);
                // Tells the password screen how it was reached. The code the user entered is
                // passed along with the user name.
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                // A failed comparison clears the input so the user can type the code again from
                // the start.
                codeInput.setText("");
                ToastUtil.show(result.getContent());
            }
        } else if (result instanceof UserLoginInfo) {
            UserLoginInfo userLoginInfo = (UserLoginInfo) result;
            switch (userLoginInfo.getErrno()) {
                case 0:
                    // The "isblank" preference is written by loginWithEncryptedPassword. A value
                    // of 0 (or no value) opens the main tabs directly; any other value leaves
                    // routing to LoginRouter.
                    if (ApplicationBase.sharedPreferences.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(LoginEnterCodeActivity.this, MainTabActivity.class));
                    } else {
                        LoginRouter.routeAfterLogin();
                    }
                    // Posts the event before finish() so other listeners learn of the login while
                    // this screen closes.
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                // Errors 305, 312 and 403 are grouped but do the same as the default branch: they
                // show the server content as a toast.
                case 305:
                case 312:
                case 403:
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
                // Error 612 needs a dialog instead of a toast, because the dialog's cancel button
                // leads to the appeal page.
                case 612:
                    showAppealDialog(userLoginInfo.getContent());
                    break;
                default:
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
            }
        }
    }

    private void sendCode() {
        attemptCount++;
        // Maps codeType to the request's type argument: 1 sends "1", 2 sends "2" and 3 sends "4".
        // Any other value sends no request, though attemptCount has already gone up. The last
        // argument is "2" when the resend button's text is empty and "1" otherwise.
        switch (codeType) {
            case 1:
                new SendCodeAsyncTask(this).send("", username, "1", "".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
            case 2:
                new SendCodeAsyncTask(this).send("", username, "2", "".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
            case 3:
                new SendCodeAsyncTask(this).send("", username, "4", "".equals(nextButton.getText().toString()) ? "2" : "1");
                break;
        }
    }

    //使用加密密码登录
    final void loginWithEncryptedPassword(String password) {

        try {
            // The incoming password is decrypted here and encrypted again for the URL and the
            // signature. If anything fails before the request is sent, the outer catch only prints
            // the stack trace.
            final String pwd = MyCrpty.serverCrptyDecryp(password, "YOUR_SECRET_KEY");
            // Clears the stored password and marks first registration before the request, so these
            // values change even if the login later fails.
            SharePreferenceHelp.getInstance(this).setStringValue("setPassword", "");
            SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser", "true");
            AppHelper.putBoolean("last_login_type", false);
            // The signature is MD5 of (MD5 of user name, encrypted password, udid, IMEI, MAC and
            // IMSI, joined in that order) followed by the key. The server can only check it if the
            // order matches the URL fields.
            String sign = MyCrpty.MD5(MyCrpty.MD5(username + MyCrpty.serverCrptyEncrypt(pwd, "YOUR_SECRET_KEY") + DeviceInfo.getUdid() + DeviceInfo.getImei()
                    + NetworkUtils.getMacAddress() + DeviceInfo.getImsi()) + "YOUR_SECRET_KEY");

            String url = "https://user." + ApiRequestFactory.getDomain() +
                    "/login.php?areacode=&mobile=" + username + "&password=" + MyCrpty.serverCrptyEncrypt(pwd, "YOUR_SECRET_KEY") + "&udid=" + DeviceInfo.getUdid()
                    + "&imei=" + DeviceInfo.getImei() + "&imsi=" + DeviceInfo.getImsi() + "&mac=" + NetworkUtils.getMacAddress()
                    + "" + sign;
            // Adds device-identity values to the request on top of the fields in the URL.
            HttpClient.RequestParams2 params2 = new HttpClient.RequestParams2();
            params2.add("oaid", MiscUtils.getOaid());
            params2.add("did", MiscUtils.getShumeiDeviceId());
            params2.add("deviceToken", CommonUtils.getYidunToken());
            // Sends "1" or "0" depending on the environment flag.
            if (EnvFlags.enabled) {
                params2.add("", "1");
            } else {
                params2.add("", "0");
            }
            HttpClient2.request(url, params2, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtil.show("");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the network thread, before the hop to the UI
                    // thread. A missing response or body counts as an empty reply.
                    if (response != null && response.body() != null) {
                        responseBody = response.body().string();
                    } else {
                        responseBody = "";
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            try {
                                // A reply that is empty after decoding, or that does not parse as
                                // JSON, ends here with no message to the user.
                                responseBody = HttpClient.decodeResponse(responseBody);
                                if (com.obdario.common.util.StringUtils.isNotEmpty(responseBody)) {
                                    final JSONObject baseObject = MiscUtils.parseJson(responseBody, false);
                                    if (baseObject == null) {
                                        return;
                                    }
                                    // A missing errno reads as -1, so it takes the error branch
                                    // and not the success branch.
                                    final int errno = AppHelper.getInt(baseObject, "errno", -1);
                                    if (errno != 0) {
                                        if (errno == 612) {
                                            final String content = AppHelper.getString(baseObject, "content");
                                            // A 612 reply with empty content shows nothing at all.
                                            if (!TextUtils.isEmpty(content)) {
                                                showAppealDialog(content);
                                            }
                                        } else {
                                            ToastUtil.show(AppHelper.getString(baseObject, "content"));
                                        }
                                    } else {
                                        try {

                                            UserLoginInfo userLoginInfo = new UserLoginInfo();
                                            final String content = AppHelper.getString(baseObject, "content");
                                            userLoginInfo.errno = errno;
                                            userLoginInfo.content = content;

                                            String userid = AppHelper.getString(baseObject, "userid");
                                            String token = AppHelper.getString(baseObject, "token");
                                            String isblank = AppHelper.getString(baseObject, "isblank");
                                            String gender = AppHelper.getString(baseObject, "gender");
                                            String avatar = AppHelper.getString(baseObject, "avatar");

                                            // The session is stored only if both userid and token
                                            // are present. Otherwise the code still falls through
                                            // to routeAfterLogin and finish with nothing stored.
                                            if (!com.obdario.common.util.StringUtils.isEmpty(userid) && !com.obdario.common.util.StringUtils.isEmpty(token)) {
                                                userLoginInfo.setUserCountry("");
                                                userLoginInfo.setLoginUserName(username);
                                                userLoginInfo.setUserPassword(pwd);
                                                userLoginInfo.setUserid(userid);
                                                userLoginInfo.setToken(token);
                                                userLoginInfo.setGender(gender);
                                                userLoginInfo.setAvatar(avatar);
                                                userLoginInfo.setIsblank(isblank);
                                                // gender and isblank must be numeric. For example, a
                                                // gender of "" makes parseInt throw; the inner catch
                                                // logs it and skips the routing and finish() below.
                                                AppHelper.putBoolean("isGirl", Integer.parseInt(gender) != 1 );
                                                ApplicationBase.sharedPreferences.edit().putInt("isblank", Integer.parseInt(isblank)).commit();

                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("setArea", "",
                                                        "setUserName", username, "setPassword", "");
                                                // The session objects are updated in order: the
                                                // global user info, then the stored userid, then
                                                // UserSession and the SIP login all read the same
                                                // values.
                                                ApplicationBase.userInfo = userLoginInfo;
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
                                                UserSession.getInstance().setUserId(ApplicationBase.getUserInfo().getUserid());
                                                UserSession.getInstance().setUserToken(ApplicationBase.getUserInfo().getToken());
                                                WeihuaInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo.getUserid());

                                                String userId = userLoginInfo.getUserid();
                                                boolean isPull = false;
                                                // The storage is looked up by the userid written at
                                                // 282, so it is keyed by the user who just logged
                                                // in. An existing record is updated; a new user is
                                                // added.
                                                ChatStorage chatStorage = ChatStorage.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                if (chatStorage != null) {
                                                    isPull = chatStorage.hasUser(userId);
                                                }
                                                if (isPull) {
                                                    ChatStorage chatStorage1 = ChatStorage.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                    if (chatStorage1 != null) {
                                                        chatStorage1.updateUser(userLoginInfo);
                                                    }
                                                } else {
                                                    ChatStorage chatStorage2 = ChatStorage.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                                                    if (chatStorage2 != null) {
                                                        chatStorage2.addUser(userLoginInfo);
                                                    }
                                                }
                                                AppHelper.sync();
                                                CrashReport.setUserId(ApplicationBase.appContext, userid);
                                                // The crash-report scene tag is set only in debug
                                                // builds, and any error from it is ignored so it
                                                // cannot stop the login.
                                                if (DensityUtil.isDebugMode(ApplicationBase.appContext)) {

                                                    try {
                                                        CrashReport.setUserSceneTag(ApplicationBase.appContext, 7);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                            // Runs on every errno 0 reply that gets past the
                                            // parsing above, whether or not the session fields
                                            // were stored.
                                            LoginRouter.routeAfterLogin();
                                            finish();

                                        } catch (Exception e) {
                                            AppLogs.logException(e);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by doAfterAscTask and the timer itself. It is null when no countdown is running.
     */
    private CodeCountDownTimer countDownTimer;

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the shared reference once the timer ends, so the next successful code request
            // starts fresh.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            nextButton.setText(attemptCount <= 2 ? "" : "");
            // Enabling the button here is what allows a resend after the 30 seconds.
            nextButton.setEnabled(true);
            tipsView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, rounded down: 12 400 ms remaining shows "12".
            nextButton.setText(millisUntilFinished / 1000 + "");
            nextButton.setEnabled(false);
        }
    }

    final void registerAccount() {
        Analytics.onEvent(5);
        // Without a network, or with an empty verifyCode, the method returns before the loading
        // indicator is shown, so there is nothing to dismiss.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastManager.getInstance().showMessage(this, "");
            return;
        }
        if (com.obdario.common.util.StringUtils.isEmpty(verifyCode)) {
            ToastUtil.show("");
            return;
        }
        showLoading();
        String n = verifyCode;
        String url = StringHelper.appendToString(StringHelper.newBuilder("https://user."), "/register.php");

        HttpClient.RequestParams2 params = StringHelper.newParams("areacode", "");
        params.add("mobile", username);
        params.add("verifycode", n);
        params.add("imei", DeviceInfo.getImei());
        params.add("imsi", DeviceInfo.getImsi());
        params.add("mac", NetworkUtils.getMacAddress());
        // devicestr is encrypted once and the same value is used both as a field and inside the
        // signature, so the two always match.
        String devicestr = MyCrpty.serverCrptyEncrypt(ApplicationBase.getDeviceStr(""), "YOUR_SECRET_KEY");
        params.add("devicestr", devicestr);
        params.add("udid", DeviceInfo.getUdid());

        // The signature is MD5 of (MD5 of user name, code, udid, IMEI, MAC, IMSI and devicestr,
        // joined in that order) followed by the key.
        params.add("", MyCrpty.MD5(MyCrpty.MD5(StringHelper.newBuilder(
                "").append(username).append(n).append(DeviceInfo.getUdid()).append(DeviceInfo.getImei())
                .append(NetworkUtils.getMacAddress()).append(DeviceInfo.getImsi()).append(devicestr).toString()) + "YOUR_SECRET_KEY"));

        params.add("did", MiscUtils.getShumeiDeviceId());
        params.add("oaid", MiscUtils.getOaid());
        params.add("deviceToken", CommonUtils.getYidunToken());
        // Sends "1" when the device reports a SIM and "0" otherwise.
        params.add("have_sim", DeviceInfo.hasSim() ? "1" : "0");

        // The reply is handled by LoginCodeCallback, which gets this activity.
        HttpClient2.request(url, params, new LoginCodeCallback(this));
    }

    public void showAppealDialog(String message) {
        CommonDialog confirmDialog = new CommonDialog(this);
        confirmDialog.setTitle("");

        confirmDialog.setContentText(StringUtils.formatMessage(message));
        // The dialog cannot be dismissed with back, so the user has to choose one of its two
        // buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setButtonText("", "", null);
        confirmDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick type, CommonDialog dialog, final Object inputParam, final Object extraParam) {
                // Only the cancel pick has its own action here; it opens the appeal help URL
                // through the scheme handler, with this activity as context.
                if (DialogEnum.DialogPick.ok.equals(type)) {
                } else if (DialogEnum.DialogPick.cancel.equals(type)) {
                    String url = StringHelper.newBuilder("").append(StoragePaths.HelpUrls.appealUrl).toString();
                    SchemeHandler.handleUrl(url, LoginEnterCodeActivity.this);
                }
            }

        });
        confirmDialog.show();
    }
}
