/*
 * Drives the phone-number step of login. onCreate wires the views and restores the saved number.
 * The next button checks consent and phone-state permission before it starts a
 * CheckLoginAsyncTask, and doAfterAscTask routes the server's errno to the password page, the code
 * page, a toast or a warning dialog. Consent state is shared with the package's listeners through
 * package-private fields and mirrored in LoginModuleManager. Third-party logins run through
 * otherLoginView, which also gets activity results and event-bus requests to press its QQ, WeChat
 * or Weibo buttons.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.StoragePaths;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DebugFlags;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.InitPostDataTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.custom.OtherLoginView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, AfterAscTaskListener {
    /**
     * Holds the number read from the input when next is pressed. It is passed on as the username
     * extra to the password or code page.
     */
    private String    username;
            /**
             * True when the agreement switch is "1". While it is set, the next button requires
             * LoginModuleManager's agreed flag before it goes on.
             */
            boolean   privacyEnabled;
            ImageView clearButton;
            ImageView checkBox;
    private LoginRegisterTitleView titleView;
            /**
             * Local copy of the check box state, kept equal to LoginModuleManager's agreed flag by
             * onCreate and toggleAgreementChecked.
             */
            boolean   agreementChecked;
            TextView  nextButton;
            View      bottomView;
    private TextView  privacyText;
    /**
     * Error details come from the launching intent. A non-empty errorContact opens a warning
     * dialog in onCreate.
     */
    private int    errorIndex;
    private String errorContact;
    private int errorNo;
    /**
     * Stays true below API 23, where onCreate skips the runtime permission check.
     */
    private boolean hasLocationPermission = true;
            EditText        mobileInput;
            OtherLoginView otherLoginView;

    public static boolean loginFlag = false;

    /**
     * Draws its text underlined; a click does nothing.
     */
    static class UnderlineClickableSpan extends ClickableSpan {
        UnderlineClickableSpan() {
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setUnderlineText(true);
        }
    }

    /**
     * Gets the results of both the number check and a login task, and dismisses loading first
     * whatever the result. For example, a CheckMobileBean with errno 103 opens
     * LoginEnterCodeActivity with type_code 1. A CheckMobileBean errno other than 0, 103 or 303
     * does nothing.
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        this.dismissLoading();
        if (bean instanceof CheckLoginAsyncTask.CheckMobileBean) {
            CheckLoginAsyncTask.CheckMobileBean checkBean = (CheckLoginAsyncTask.CheckMobileBean)bean;

            switch(checkBean.getErrno()) {
                case 0:
                    Intent passwordIntent = new Intent(this, LoginEnterPasswordActivity.class);
                    passwordIntent.putExtra("username", this.username);
                    passwordIntent.putExtra("type_password", 1);
                    this.startActivity(passwordIntent);
                    return;
                case 103:
                    Intent codeIntent = new Intent(this, LoginEnterCodeActivity.class);
                    codeIntent.putExtra("username", this.username);
                    codeIntent.putExtra("type_code", 1);
                    this.startActivity(codeIntent);
                    return;
                case 303:
                    ToastUtils.show(checkBean.getContent());
                    return;
                default:
            }
        } else if (bean instanceof UserLoginInfo) {
            UserLoginInfo loginInfo = (UserLoginInfo)bean;

            switch(loginInfo.getErrno()) {
                case 0:
                    // If isblank is absent or 0 the main tabs open; any other value hands off to
                    // GiftCheckHelper. The activity finishes in both cases.
                    if (ApplicationBase.preferences.getInt("isblank", 0) == 0) {
                        this.startActivity(new Intent(this, MainTabActivity.class));
                    } else {
                        GiftCheckHelper.start();
                    }

                    this.finish();
                    return;
                case 305:
                    ToastUtils.show(loginInfo.getContent());
                    return;
                case 312:
                    ToastUtils.show(loginInfo.getContent());
                    return;
                case 403:
                    ToastUtils.show(loginInfo.getContent());
                    return;
                // Errno 612 gets a dialog with an appeal button instead of a toast.
                case 612:
                    this.showWarningDialog(loginInfo.getContent(), 612);
                    return;
                default:
                    ToastUtils.show(loginInfo.getContent());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only these two request codes go to the Tencent SDK with the QQ listener. Every result is
        // also offered to the SSO handler when one exists.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.otherLoginView.qqListener);
        }

        if (this.otherLoginView != null && this.otherLoginView.getmSsoHandler() != null) {
            this.otherLoginView.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        // Reopens LoginNewActivity before the default back handling closes this screen.
        this.startActivity(new Intent(this, LoginNewActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Clearing also erases the saved username, so the next onCreate restores an empty
            // field.
            case R.id.iv_clear:
                this.mobileInput.setText("");
                ConfigManager.getInstance().putString("common_key_login_username", "");
                return;
            case R.id.tv_next:
                Analytics.onEvent("LoginRegistration_next");
                // While consent is required and not given, the agreement dialog opens with action
                // 1. Agreeing clicks this button again, and this check then passes.
                if (this.privacyEnabled && !LoginModuleManager.getInstance().isAgreed()) {
                    AgreementDialog dialog = new AgreementDialog(this, 1);
                    dialog.setListener(new AgreementDialogListener(this, dialog, 1, (Object)null));
                    dialog.show();
                    return;
                }
                // The request time is stored and the permission screen opens. The number is not
                // checked until next is pressed again.
                if (CommonUtils.shouldRequestPhoneStatePermission() && !DebugFlags.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
                    ConfigManager.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation();
                    return;
                }
                this.username = this.mobileInput.getText().toString();
                // An empty number falls through to default, and nothing happens.
                if (!TextUtils.isEmpty(this.username)) {
                    this.showLoading();
                    (new CheckLoginAsyncTask(this, this.username, DeviceInfo.getDeviceId())).executeTask(new String[0]);
                    return;
                }
            default:
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_login_new);
        this.errorContact = this.getIntent().getStringExtra("erronContact");
        this.errorIndex = this.getIntent().getIntExtra("erronIndex", 0);
        this.errorNo = this.getIntent().getIntExtra("KEY_ERROR_NO", 0);
        this.titleView = findViewById(R.id.loginRegisterTitleView);
        this.titleView.setTitle("注册/登录");
        String slogan = AppHelper.getStringPref("slogan", "");
        // An empty slogan preference falls back to a fixed logo text.
        this.titleView.setLogo(TextUtils.isEmpty(slogan) ? "想脱单，上心语" : slogan);
        this.titleView.setIv_leftVisible(View.VISIBLE);
        this.otherLoginView =  findViewById(R.id.otherLoginView);
        this.mobileInput =  findViewById(R.id.et_mobile);
        this.privacyText = this.findViewById(R.id.tv_privacy);
        this.nextButton = findViewById(R.id.tv_next);
        this.nextButton.setOnClickListener(this);
        this.bottomView = findViewById(R.id.view_bottom);
        this.checkBox = this.findViewById(R.id.checkBox);
        this.clearButton =  findViewById(R.id.iv_clear);
        LinearLayout privacyLayout = (LinearLayout)this.findViewById(R.id.layoutPrivacy);
        this.clearButton.setOnClickListener(this);
        this.mobileInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
        // Only the exact string "1" turns on the consent flow. Any other value, including null,
        // hides the check box.
        this.privacyEnabled = "1".equals(LoginModuleManager.getInstance().getAgreementSwitch());
        if (this.privacyEnabled) {
            this.checkBox.setVisibility(View.VISIBLE);
        } else {
            this.checkBox.setVisibility(View.GONE);
        }
        this.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        this.privacyText.setOnClickListener(new PrivacyClickListener(this));

        // The default check state seeds both LoginModuleManager and agreementChecked, so the two
        // start out equal.
        if (privacyEnabled) {
            boolean checked = LoginModuleManager.getInstance().isDefaultChecked();
            if (checked) {
                this.checkBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
            } else {
                this.checkBox.setImageResource(R.drawable.ms_dynamic_photo_choice_1);
            }
            LoginModuleManager.getInstance().setAgreed(checked);
            this.agreementChecked = checked;
        }

        this.otherLoginView.setLoginAgreementPrivacyListener(new LoginAgreementPrivacyListener(this));
        String inputHint = ConfigManager.getInstance().getString("common_key_login_input_desc", "手机号");
        this.mobileInput.setHint(StringUtil.nullToEmpty(inputHint));
        // Pre-fills the last saved number and puts the cursor at its end. setSelection is skipped
        // when the value is empty.
        String savedUsername = ConfigManager.getInstance().getString("common_key_login_username", "");
        this.mobileInput.setText(StringUtil.nullToEmpty(savedUsername));
        if (!StringUtil.isEmpty(savedUsername)) {
            this.mobileInput.setSelection(savedUsername.length());
        }

        if (this.privacyEnabled) {
            SpannableStringBuilder agreeText = new SpannableStringBuilder("我已阅读并同意心语 用户协议 和 隐私权政策");
            // Offsets 10 to 14 cover "用户协议" and 17 to the end covers "隐私权政策"; they must be
            // recounted if the text changes.
            agreeText.setSpan(new AgreementHelpClickListener(this), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeText.setSpan(new UrlHelpClickListener(this), 17, agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.privacyText.setText(agreeText);
        } else {
            // This text and its offsets differ from the consent text: the prefix is one character
            // longer, so "用户协议" spans 11 to 15 and the second span starts at 18. These spans use
            // the Link listeners.
            SpannableStringBuilder loginText = new SpannableStringBuilder("登录即代表你同意心语 用户协议 和 隐私权政策");
            loginText.setSpan(new AgreementHelpLinkClickListener(this), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loginText.setSpan(new UrlHelpLinkClickListener(this), 18, loginText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.privacyText.setText(loginText);
        }

        // LinkMovementMethod is what makes the spans respond to taps. The highlight color set next
        // replaces the default press highlight.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyText.setHighlightColor(this.getResources().getColor(R.color.translucent_background));
        // A non-empty error message from the intent also resets last_login_type before the dialog
        // shows. For errorIndex 5 or 6 it also sets checksn to "0".
        if (!TextUtils.isEmpty(this.errorContact)) {
            if (this.errorIndex == 5 || this.errorIndex == 6) {
                AppHelper.putStringPref("checksn", "0");
            }
            AppHelper.putBooleanPref("last_login_type", false);
            this.showWarningDialog(this.errorContact, this.errorNo);
        }
        "1".equals(AppHelper.getStringPref("open_shanyan", "0"));
        CommonUtils.fetchYidunToken();
        // Runtime permission checks apply from API 23 on. A result of 0 (PERMISSION_GRANTED) keeps
        // the flag true; anything else clears it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionState;
            permissionState = ContextCompat.checkSelfPermission(ApplicationBase.instance, "android.permission.ACCESS_COARSE_LOCATION");
            if (permissionState == 0) {
                this.hasLocationPermission = true;
            } else {
                this.hasLocationPermission = false;
            }
        }

        // The result is published to DebugFlags for other code to read.
        DebugFlags.locationPermission = this.hasLocationPermission;
        this.getPackageName();
        InitPostDataTask.initPostData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receivers that otherLoginView registered.
        this.otherLoginView.unregisterReceivers();
    }

    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        byte action = -1;
        // The hash switch narrows the code, then equals confirms it. Codes that don't match leave
        // action at -1, and nothing happens.
        switch(code.hashCode()) {
            case -1593872433:
                if (code.equals("EVENT_CODE_0024")) {
                    action = 0;
                }
                break;
            case -1593872401:
                if (code.equals("EVENT_CODE_0035")) {
                    action = 1;
                }
        }

        switch(action) {
            case 0:
                this.finish();
                return;
            // EVENT_CODE_0035 with a View as data presses the third-party button that matches that
            // view's id. A missing button, an unknown id or non-View data ends without action.
            case 1:
                if (event.getData() instanceof View) {
                    switch(((View)event.getData()).getId()) {
                        case R.id.ll_QQ:
                            if (this.otherLoginView.getIvQQ() != null) {
                                this.otherLoginView.getIvQQ().performClick();
                                return;
                            }
                            break;
                        case R.id.ll_wechat:
                            if (this.otherLoginView.getIvWeChat() != null) {
                                this.otherLoginView.getIvWeChat().performClick();
                                return;
                            }
                            break;
                        case R.id.ll_weibo:
                            if (this.otherLoginView.getLoginbutton_weibo() != null) {
                                this.otherLoginView.getLoginbutton_weibo().performClick();
                                return;
                            }
                    }
                }
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent("LoginRegistration");
    }

    // The next step of the number entry, as the next button takes it.
    void loginOrRegistered() {
        // Goes through the same consent, permission and empty-number checks as a real tap.
        this.onClick(this.nextButton);
    }

    // Lets the package's listeners open the agreement dialog.
    static void requestAgreement(LoginActivity activity, int action, Object data) {
        activity.showAgreementDialog(action, data);
    }

    // Flips the agreement check box and stores the new state.
    static void toggleAgreementChecked(LoginActivity activity) {
        if (activity.agreementChecked) {
            activity.checkBox.setImageResource(R.drawable.ms_dynamic_photo_choice_1);
            activity.agreementChecked = false;
        } else {
            activity.checkBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
            activity.agreementChecked = true;
        }
        // Consent is stored after the flip, so LoginModuleManager holds the new state.
        LoginModuleManager.getInstance().setAgreed(activity.agreementChecked);
    }

    /**
     * Shows nothing for a null or empty message. The dialog is not cancelable, so the user must
     * press a button to leave it.
     */
    public void showWarningDialog(String message, int errorCode) {
        if (!TextUtils.isEmpty(message)) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage(message);
            dialog.setCancelable(false);
            // For errno 612 the second button leads to the appeal page. Other codes get a single
            // confirm button and setContentSize(121, 0).
            if (612 == errorCode) {
                dialog.setButtonText("确认", "去申诉", (String)null);
                dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog, Object arg, Object extra) {
                        // Only a cancel pick, which is the appeal button, opens the appeal URL
                        // through the webview scheme. An ok pick does nothing here.
                        if (!DialogEnum.DialogPick.ok.equals(pick) && DialogEnum.DialogPick.cancel.equals(pick)) {
                            SchemeHandler.handleUrl(CommonHelper.newStringBuilder("webview://").append(StoragePaths.HelpUrls.appealUrl).toString(), LoginActivity.this);
                        }

                    }
                });
            } else {
                dialog.setButtonText("确认", (String)null, (String)null);
                dialog.setDialogType(DialogEnum.DialogType.ok, new CommonDialog.ConfirmDialogListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog, Object arg, Object extra) {
                        DialogEnum.DialogPick.ok.equals(pick);
                    }
                });
                dialog.setContentSize(121, 0);
            }

            dialog.show();
        }
    }

    /**
     * Same dialog as the next-button path, but the action and data come from the caller. Agreeing
     * resumes that caller's action through AgreementDialogListener.
     */
    private void showAgreementDialog(int action, Object data) {
        AgreementDialog dialog = new AgreementDialog(this, 1);
        dialog.setListener(new AgreementDialogListener(this, dialog, action, data));
        dialog.show();
    }
}
